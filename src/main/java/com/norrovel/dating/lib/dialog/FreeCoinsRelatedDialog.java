/*
 * Shows a modal dialog with a coin image, a message and two actions. The constructor stores the
 * caller's text, icon and tip flag. initView then inflates the layout, binds the annotated views
 * through MasonViewUtils and fills them. A caller-supplied listener runs when tvCheckout is
 * tapped, and both tvCheckout and tvCheckoutLater close the dialog.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class FreeCoinsRelatedDialog extends Dialog {
    @BindViewById
    private ImageView imgCoinsHeadIcon;
    @BindViewById
    private TextView tvCoinsContent;
    @BindViewById
    private TextView tvCheckout;
    @BindViewById
    private TextView tvCheckoutLater;
    @BindViewById
    private TextView tvVerifyPhotoTip;

    private final Context mContext;

    private String content;
    private Drawable coinsHeadIcon;
    private boolean isShowVerifyPhotoTip;

    /**
     * All arguments are stored before initView runs, because initView reads them to fill the
     * views. A null or empty content, or a null icon, leaves the layout's own text or image in
     * place.
     */
    public FreeCoinsRelatedDialog(Context context, String content, Drawable coinsHeadIcon,boolean isShowVerifyPhotoTip) {
        super(context, R.style.MasonAppTheme_Dialog);
        this.mContext = context;
        this.content = content;
        this.coinsHeadIcon = coinsHeadIcon;
        this.isShowVerifyPhotoTip = isShowVerifyPhotoTip;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.free_coins_dialog, null);
        setContentView(view);
        // Injection must follow setContentView so the annotated fields resolve against the
        // inflated view; every later setText or setVisibility call depends on it.
        MasonViewUtils.getInstance(mContext).inject(this, view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Width is 85 percent of the screen width, truncated to an int: a 1080-pixel screen
            // gives 918.
            params.width = (int) (screenWidth * 0.85);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.bg_null);
        }

        if (!TextUtils.isEmpty(content)) {
            tvCoinsContent.setText(content);
        }

        if (coinsHeadIcon != null) {
            imgCoinsHeadIcon.setImageDrawable(coinsHeadIcon);
        }
        tvVerifyPhotoTip.setVisibility(isShowVerifyPhotoTip?View.VISIBLE:View.GONE);
    }

    /**
     * The wrapper always dismisses after the click, even when listener is null. Calling this again
     * replaces the previous wrapper.
     */
    public void setCheckoutListener(final View.OnClickListener listener) {
        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // 点击按钮后自动消失
                dismiss();
            }
        });
    }

    @OnClickEvent(ids = {"tvCheckoutLater"})
    public void onClick(View view) {
        if (view.getId() == R.id.tvCheckoutLater) {
            dismiss();
        }
    }
    @Override
    public void show() {
        super.show();
    }
}
