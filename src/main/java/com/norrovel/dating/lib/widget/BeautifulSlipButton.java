/*
 * A horizontal row with a weighted title TextView and a SwitchCompat that cannot be pressed
 * directly, so the row's own click handler decides the state. A click does nothing when
 * enableClick is off. Otherwise it flips the switch only if slipAble is set, and reports the
 * requested state to the listener either way; updateSwichState moves the switch without any
 * callback. setBackgroundType builds a white rounded background whose corners depend on the row's
 * place in a group.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings row: a title and a switch. A tap asks for the other state: the listener always hears
 * it, the switch only moves when the row is slip-able. updateSwichState sets the state without
 * telling the listener. Background types round the row's corners as part of a group:
 * 2 top, 3 bottom, 5 middle, anything else a lone row.
 */
public class BeautifulSlipButton extends LinearLayout {
    private final TextView tvTitle;
    private final SwitchCompat switchView;
    private boolean slipAble = true;
    private boolean enableClick = true;
    private boolean animation = true;
    private OnSwitchExtendListener listener;

    public interface OnSwitchExtendListener {
        void onSwitchExtend(boolean switchNewState);
    }

    public BeautifulSlipButton(Context context) {
        this(context, null);
    }

    public BeautifulSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The standard text attribute from XML becomes the title; when it is unset the title is
        // null and the row shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new SwitchCompat(context);
        // With the switch neither clickable nor focusable, taps fall through to the row, so there
        // is only one click path.
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundDefault();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enableClick) return;
                // The requested state is the opposite of what is shown now. When slipAble is false
                // the switch keeps showing the old state, and only updateSwichState can change it.
                boolean newState = !switchView.isChecked();
                if (slipAble) setSwitch(newState);
                if (listener != null) listener.onSwitchExtend(newState);
            }
        });
    }

    private void setSwitch(boolean state) {
        switchView.setChecked(state);
        // With animation off, the thumb jumps straight to its end position.
        if (!animation) switchView.jumpDrawablesToCurrentState();
    }

    public void setTitleText(int textRes) {
        tvTitle.setText(textRes);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setOnSwitchExtentListener(OnSwitchExtendListener listener) {
        this.listener = listener;
    }

    public void updateSwichState(boolean state) {
        setSwitch(state);
    }

    public void setSwitchStateEnableAnimation(boolean enableAnimation) {
        this.animation = enableAnimation;
    }

    public void setSlipAble(boolean slipAble) {
        this.slipAble = slipAble;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public void setBackgroundType(int type) {
        // 8dp converted to pixels: a density of 2 gives 16px.
        float r = 8 * getResources().getDisplayMetrics().density;
        // Types 3 and 5 square off the top corners, and types 2 and 5 the bottom ones. Example:
        // type 2 rounds only the top, type 0 rounds all four corners.
        float top = type == 3 || type == 5 ? 0 : r;
        float bottom = type == 2 || type == 5 ? 0 : r;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left.
        background.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(background);
    }

    public void setBackgroundDefault() {
        setBackgroundType(0);
    }

    public void setBackgroundTop() {
        setBackgroundType(2);
    }
}
