/*
 * onMeasure and onLayout run the same row-wrapping walk over the children that are not GONE. Their
 * row breaks match only while both walks see the same content width. onLayout places each child
 * with the sizes that onMeasure stored. A child's slot includes its margins, and the layout-params
 * overrides make every child carry MarginLayoutParams, so both casts hold.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to a new row when a child no longer fits.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If this width is zero or less, every child after the first starts a new row.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The x > 0 check puts a child that is wider than the row alone on its row, with no
            // empty row before it. Widths 120, 120 and 120 in 300: the third child starts at 240,
            // 360 > 300, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            x += w
            // Width of the widest row so far, margins included.
            widest = maxOf(widest, x)
            rowHeight = maxOf(rowHeight, h)
        }
        // resolveSize keeps the wanted size within an AT_MOST limit, or takes an EXACTLY size as
        // given.
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            // The margins offset the child inside its slot, and the slot width w already counts
            // them.
            val left = paddingLeft + x + lp.leftMargin
            val top = paddingTop + y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)
    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
    /**
     * Returning false for other params makes ViewGroup convert them with generateLayoutParams(p),
     * so the casts to MarginLayoutParams hold.
     */
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
