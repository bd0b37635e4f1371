/*
 * Shows a short tip popup with text and an optional icon, placed below the toolbar or near the top
 * of the window, that closes itself after three seconds. Each constructor stores its options and
 * then calls init to build the content view. show places the popup according to the activity's
 * type and starts the timer, and dismiss stops the timer. Both init and show do nothing when the
 * activity is null, finishing or destroyed.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

public class CoinsTopTipPopupWindow extends PopupWindow {

    /**
     * 0 means the layout's own text colour is kept; size 0 likewise falls back to 15.
     */
    private int textColor = 0;
    private Activity mActivity;
    private final String content;
    private Drawable drawable;
    private float size;
    /**
     * Runs 3000 ms with 1000 ms ticks. Only onFinish acts, closing the popup if the activity is
     * not finishing.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            if (mActivity != null && !mActivity.isFinishing()) {
                dismiss();
            }
        }
    };

    public CoinsTopTipPopupWindow(Activity activity, String content) {
        this.mActivity = activity;
        this.content = content;
        init();
    }

    public CoinsTopTipPopupWindow(Activity activity, String content, Drawable drawable) {
        this.mActivity = activity;
        this.content = content;
        this.drawable = drawable;
        init();
    }

    public CoinsTopTipPopupWindow(Activity activity, String content, Drawable drawable, float size) {
        this.mActivity = activity;
        this.content = content;
        this.drawable = drawable;
        this.size = size;
        init();
    }

    public CoinsTopTipPopupWindow(Activity activity, String content, Drawable drawable, float size, int textColor) {
        this.mActivity = activity;
        this.content = content;
        this.drawable = drawable;
        this.size = size;
        this.textColor = textColor;
        init();
    }

    private boolean isActivityDead() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    private void init() {
        if (isActivityDead()) {
            return;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_coins_related, null);

        setContentView(view);
        // The width is the screen width minus the horizontal margin on both sides, for example
        // 1080 − 2 × 48 = 984 px.
        setWidth(ScreenUtils.getScreenWidth() - ViewUtils.getDimensionPixelSize(R.dimen.popup_coins_margin_Horizontal) * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup does not take input focus from the activity.
        setFocusable(false);

        setElevation(20);

        setAnimationStyle(R.style.CoinsPop);

        TextView tvCoinsDoneContent = view.findViewById(R.id.tvCoinsDoneContent);
        ImageView imgCoinsDone = view.findViewById(R.id.imgCoinsDone);
        if (!TextUtils.isEmpty(content)) {
            tvCoinsDoneContent.setText(content);
        }
        if (textColor != 0) {
            tvCoinsDoneContent.setTextColor(textColor);
        }
        // setTextSize(float) uses sp, so the default is 15 sp.
        tvCoinsDoneContent.setTextSize(size == 0 ? 15 : size);
        if (drawable != null) {
            imgCoinsDone.setImageDrawable(drawable);
        }
    }

    /**
     * Calling this while the popup is showing dismisses it instead of showing it again. An
     * activity that is neither a ToolbarActivity nor a BaseActivity gets no popup.
     */
    public void show() {
        if (isActivityDead()) {
            return;
        }

        if (isShowing()) {
            dismiss();
        } else {
            int margin = ViewUtils.getDimensionPixelSize(R.dimen.popup_coins_margin_Horizontal);
            // ToolbarActivity is tested first, so it takes precedence over the BaseActivity
            // branch.
            if (mActivity instanceof ToolbarActivity) {
                showAsDropDown(((ToolbarActivity) mActivity).getToolBar(), margin, 0);
            } else if (mActivity instanceof BaseActivity) {
                // y is the action bar height plus the status bar height unless full screen, for
                // example 168 + 72 = 240 px. It is measured on mActivity.
                int y = ScreenUtils.getActionBarHeight(mActivity) + (ScreenUtils.isFullScreen(mActivity) ? 0 : ScreenUtils.getStatusBarHeight(mActivity));

                showAtLocation(((BaseActivity) mActivity).getRootView(), Gravity.TOP | Gravity.START, margin, y);
            }
        }
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling here stops the pending timer whenever the popup is closed.
        timer.cancel();
        super.dismiss();
    }
}
