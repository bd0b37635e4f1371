/*
 * Shows a fixed-layout confirmation dialog whose only action, the tvGotIt view, closes it; the
 * root layout is sized to a share of the screen width.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class StartBoostSuccessDialog extends Dialog{
    @BindViewById
    private LinearLayout lnlAlertDialogRootView;

    public StartBoostSuccessDialog(Context context) {
        this(context,R.style.AlertDialogStyle);
    }

    public StartBoostSuccessDialog(Context context, int theme) {
        super(context, theme);
        View    view = LayoutInflater.from(context).inflate(R.layout.dialog_start_boost_success,null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this,view);
        // The root is sized to 80% of the screen width, truncated to an int, with wrapped height;
        // a 1080 px wide screen gives 864 px.
        lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int)(ScreenUtils.getScreenWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This constructor sets no content view and runs no injection, so lnlAlertDialogRootView stays
     * unset and onClick only ever fires for the layout built by the other constructors.
     */
    protected StartBoostSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @OnClickEvent(ids = "tvGotIt")
    public void onClick(View v){
        if(v.getId() == R.id.tvGotIt){
            dismiss();
        }
    }
}
