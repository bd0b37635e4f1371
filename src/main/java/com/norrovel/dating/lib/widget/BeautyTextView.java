/*
 * Builds a horizontal settings row in code: a title read from the layout, a hidden gold mark, a
 * value that takes the width left over, and an arrow, on a white outlined background. Callers fill
 * the value with showContent or resetContent, switch clicking and the arrow together with
 * setEnableClick, and pick corner rounding with setBackgroundType. The constructor already applies
 * type 0, so a row is drawn fully rounded until a caller sets another type.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: a title (the layout's android:text), the current value on its right, a "gold only"
 * mark and an arrow while the row opens something. A value shown greyed is one that can't be
 * changed. Background types round the corners as BeautifulSlipButton does (2 top, 3 bottom,
 * 5 middle, anything else a lone row).
 */
public class BeautyTextView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvGold;
    private final TextView tvArrow;

    public BeautyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads only android:text from the XML attributes; a row without it gets a null title and
        // shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvGold = new TextView(context);
        tvGold.setText("GOLD");
        tvGold.setTextColor(Color.rgb(0xD4, 0xA0, 0x17));
        tvGold.setVisibility(GONE);
        addView(tvGold, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.END);
        tvContent.setSingleLine(true);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the value all space the other views leave, so the arrow
        // stays at the right end and a long value is cut with an ellipsis instead of pushing the
        // arrow out.
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvArrow = new TextView(context);
        tvArrow.setText(">");
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Type 0 matches none of the special cases, so all four corners start rounded.
        setBackgroundType(0);
    }

    public void setTitleText(int textRes) {
        tvTitle.setText(textRes);
    }

    public void showContent(String content, boolean grey) {
        tvContent.setText(content);
        tvContent.setTextColor(grey ? Color.GRAY : Color.BLACK);
    }

    /** As above; singleLine false lets a long value wrap. */
    public void showContent(String content, boolean grey, boolean singleLine) {
        showContent(content, grey);
        tvContent.setSingleLine(singleLine);
    }

    public void resetContent() {
        tvContent.setText("");
    }

    public void setEnableClick(boolean enable) {
        // A clickable row shows its arrow and a disabled one hides it.
        setEnableClick(enable, enable);
    }

    public void setEnableClick(boolean enable, boolean showArrow) {
        setEnabled(enable);
        setClickable(enable);
        // INVISIBLE rather than GONE keeps the arrow's width, so values line up in rows with and
        // without an arrow.
        tvArrow.setVisibility(showArrow ? VISIBLE : INVISIBLE);
    }

    public void setShowGold(boolean showGold) {
        tvGold.setVisibility(showGold ? VISIBLE : GONE);
    }

    public void setBackgroundType(int type) {
        // The radius is 8dp in pixels; on a screen with density 2 it is 16px.
        float r = 8 * getResources().getDisplayMetrics().density;
        // Type 2 keeps rounded top corners and squares the bottom; type 3 does the reverse; type 5
        // squares both, so stacked rows join into one rounded block.
        float top = type == 3 || type == 5 ? 0 : r;
        float bottom = type == 2 || type == 5 ? 0 : r;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        // GradientDrawable takes x and y radii for top-left, top-right, bottom-right, then
        // bottom-left, so the first four values are the top corners and the last four the bottom.
        background.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(background);
    }
}
