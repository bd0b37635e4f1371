/*
 * Shows a small fixed-size popup, centered on the activity's window, that reports a coin amount
 * and optionally a custom icon, then closes itself after two seconds. Both constructors store
 * their arguments and call init, which builds the content once and does nothing if the activity is
 * null, finishing or destroyed. show starts the timer whose onFinish dismisses the popup, and
 * dismiss always cancels that timer before closing.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ScreenUtils;

/**
 * <p>描　　述：用于显示消耗积分成功提醒</p>
 */
public class FreeCoinsConsumePopupWindow extends PopupWindow {
    private Activity mActivity;
    private final String consumeCoinsCount;
    private Drawable drawable;

    public FreeCoinsConsumePopupWindow(Activity activity, String consumeCoinsCount) {
        mActivity = activity;
        this.consumeCoinsCount = consumeCoinsCount;
        init();
    }

    public FreeCoinsConsumePopupWindow(Activity activity, String consumeCoinsCount, Drawable drawable) {
        mActivity = activity;
        this.consumeCoinsCount = consumeCoinsCount;
        this.drawable = drawable;
        init();
    }

    private boolean isActivityDead() {
        // init and show both check this before touching the activity's window.
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    private void init() {
        if (isActivityDead()) return;
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_coins_consume_success, null);
        setContentView(contentView);
        setWidth(ScreenUtils.dpToPx(88));
        setHeight(ScreenUtils.dpToPx(102));
        // Not focusable, so focus and key events stay with the activity beneath.
        setFocusable(false);
        setElevation(20);
        setAnimationStyle(R.style.CoinsPop);
        TextView coinsConsumeSuccess = contentView.findViewById(R.id.tvCoinsConsumeSuccess);
        ImageView coinsConsume = contentView.findViewById(R.id.imgCoinsConsume);
        // A null or empty count leaves the layout's default text in place; a null drawable
        // likewise keeps the layout's image.
        if (!TextUtils.isEmpty(consumeCoinsCount)) {
            coinsConsumeSuccess.setText(consumeCoinsCount);
        }
        if (drawable != null) {
            coinsConsume.setImageDrawable(drawable);
        }
    }

    public void show() {
        if (isActivityDead()) return;
        // A second call while visible dismisses the popup instead of showing it again; the timer
        // is started in both branches.
        if (isShowing()) {
            dismiss();
        } else {
            View rootview = mActivity.getWindow().getDecorView();
            showAtLocation(rootview, Gravity.CENTER, 0, 0);
        }
        timer.start();
    }

    /**
     * Created with the instance, before the constructor body runs, and ticks once a second over
     * 2000 ms; only onFinish acts.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Skips the dismiss once the activity is finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                dismiss();
            }
        }
    };


    @Override
    public void dismiss() {
        // Cancelling first stops a pending onFinish from calling dismiss again after a manual
        // close.
        timer.cancel();
        super.dismiss();
    }
}
