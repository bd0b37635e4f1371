package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: its title (android:text) on the left, the chosen value on the right. */
public class BeautyTextView extends LinearLayout {
    private final TextView tvContent;

    public BeautyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView tvTitle = new TextView(context);
        tvTitle.setText(a.getText(0));
        a.recycle();
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvContent = new TextView(context);
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the value; asHint greys it out as a placeholder. */
    public void showContent(String content, boolean asHint) {
        tvContent.setText(content);
        tvContent.setTextColor(asHint ? Color.GRAY : Color.BLACK);
    }
}
