/*
 * Shows a confirmation dialog with a live boost countdown. The constructor registers one countdown
 * listener with the BoostsCountDownUtils singleton, and that listener writes the remaining time
 * into tv_boost_countdown. The dismiss listener unregisters the same instance. The tvGotIt button
 * closes the dialog.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.BoostsCountDownUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class BuyBoostSuccessDialog extends Dialog {


    @BindViewById
    private LinearLayout lnlAlertDialogRootView;

    @BindViewById
    private TextView tv_boost_countdown;

    private Context context;

    private CountDownListener countDownListener;

    public BuyBoostSuccessDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public BuyBoostSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_buy_boost_success, null);
        setContentView(root);
        MasonViewUtils.getInstance(context).inject(this, root);

        // The root is 80% of the screen width, for example 1080 px gives 864 px, and its height
        // wraps the content.
        lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registration happens at construction, not in show. Unregistering is tied to dismissal.
        BoostsCountDownUtils.getInstance().registerCountDownListener(getCountDownListener());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BoostsCountDownUtils.getInstance().unregisterCountDownListener(getCountDownListener());
            }
        });


    }

    /**
     * The listener is created once and cached, so the instance unregistered on dismiss is the same
     * one that was registered.
     */
    private CountDownListener getCountDownListener(){
        if (countDownListener==null){
            countDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long time) {
                    // time is cast to int before TimeUtils.secToTime formats it.
                    tv_boost_countdown.setText(TimeUtils.secToTime((int) time));
                }
            };
        }
        return countDownListener;
    }


    @OnClickEvent(ids = {"tvGotIt"})
    public void onClick(View view) {
        if (view.getId() == R.id.tvGotIt) {
            dismiss();
        }
    }

}
