/*
 * A PopupWindow whose whole content is one TextView built in the constructor, padded, coloured and
 * filled with the message. showAsDropDown shows it under an anchor and posts a delayed dismiss on
 * that TextView after SHOW_TIME. Text and background can be changed before or while it shows.
 */
package com.norrovel.dating.lib.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;

/**
 * Full-width message strip that drops under an anchor (usually the toolbar) and closes itself
 * after a few seconds.
 */
public class SnackTopPopup extends PopupWindow {
    /**
     * Display time in milliseconds before the automatic dismiss.
     */
    private static final long SHOW_TIME = 3000;
    private final Activity activity;
    private final TextView tvMessage;

    public SnackTopPopup(Activity activity, String message) {
        // The TextView created here becomes the content view and is read back just below as
        // tvMessage.
        super(new TextView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        tvMessage = (TextView) getContentView();
        tvMessage.setGravity(Gravity.CENTER);
        // 10dp in pixels on every side; at density 3 that is 30px.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setTextColor(ViewUtils.getColor(R.color.white));
        tvMessage.setText(message);
        setContentBackground(R.color.snack_top_popup_bg);
        // A touch outside the strip can close it before the timer does.
        setOutsideTouchable(true);
    }

    public void setContentBackground(int colorRes) {
        tvMessage.setBackgroundColor(ViewUtils.getColor(colorRes));
    }

    public void setReportMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Does nothing when the activity is finishing or the anchor has no window yet, since the
        // popup is placed in the anchor's window.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) return;
        super.showAsDropDown(anchor);
        // The timer is posted on the message view, and every call to showAsDropDown posts its own.
        tvMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the timer runs because the popup may already be closed by an
                // outside touch or the activity may be finishing.
                if (isShowing() && !activity.isFinishing()) dismiss();
            }
        }, SHOW_TIME);
    }
}
