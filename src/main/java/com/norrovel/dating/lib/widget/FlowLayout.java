/*
 * A ViewGroup that places visible children in rows left to right at their measured sizes, wrapping
 * to a new row when the next child would pass the width inside the padding. onMeasure and onLayout
 * run the same wrapping rules, so each child is placed where its space was measured. Rows are as
 * tall as their tallest child and children keep no margins.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right, starting a new row when one doesn't fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to children after padding; under an UNSPECIFIED spec it may be 0, and
        // then each child gets its own row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // With 300px free and children 120, 120, 120 wide, the third starts a new row since
            // 240 + 120 > 300; x > 0 stops a child wider than the row from leaving an empty row
            // before it.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // resolveSize lets an EXACTLY or AT_MOST parent spec limit the size; the height is all
        // rows above plus the last row's height and padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given rather than the spec, so children keep the measured
        // wrapping only when those two agree.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /** Children added without layout params (addView(view, null)) wrap their content. */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // A null params object is replaced by the default from generateDefaultLayoutParams, which
        // wraps content.
        return p != null ? p : generateDefaultLayoutParams();
    }
}
