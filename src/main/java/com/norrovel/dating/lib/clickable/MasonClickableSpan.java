package com.norrovel.dating.lib.clickable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: drawn in its colour, underlined or not, and calling its listener (if any)
 * when tapped.
 */
public class MasonClickableSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;
    private final OnClickListener listener;

    public MasonClickableSpan(int color, boolean underline, OnClickListener listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    public interface OnClickListener {
        void onClick(View widget);
    }
}
