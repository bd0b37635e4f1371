/*
 * Sets the typeface on both the draw paint and the measure paint, so layout measures the text in
 * the same font it is drawn with.
 */
package com.norrovel.dating.lib.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Draws the spanned text in the given typeface. */
public class CustomTypeFace extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
