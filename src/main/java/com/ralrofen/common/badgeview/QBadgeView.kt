/*
 * Draws a rounded count badge on a full-size overlay view that is added to a target ViewGroup.
 * Each setter stores its value in pixels, converting from dp when asked, and calls invalidate.
 * onDraw then recomputes the whole badge geometry from number, text size, padding and offsets on
 * every pass. The companion's badgeText decides what is drawn, and the badge's size follows from
 * that text.
 */
package com.ralrofen.common.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/**
 * A count badge drawn over the top-end corner of the view it is bound to (offset by setGravityOffset):
 * hidden for 0, a dot for negative numbers, "99+" above 99.
 */
class QBadgeView(context: Context) : View(context) {
    /**
     * Centre alignment makes drawText's x the badge's horizontal middle.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.WHITE }
    /**
     * Translucent black (alpha 0x33) for the offset shadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33000000 }
    private var number = 0
    private var offsetX = 0f
    private var offsetY = 0f
    private var padding = 0f
    private var showShadow = true
    private var background: Drawable? = null

    init {
        // A non-clickable view does not consume touches, so the full-size overlay leaves taps to
        // the views under it.
        isClickable = false
        // The defaults go through the setters so they are converted from dp to pixels like any
        // caller's value.
        setBadgeTextSize(11f, true)
        setBadgePadding(5f, true)
    }

    /**
     * With isDp the value is converted through DisplayUtil and rounded to whole pixels; otherwise
     * it is taken as pixels unchanged.
     */
    private fun px(value: Float, isDp: Boolean) = if (isDp) DisplayUtil.dp2px(context, value).toFloat() else value

    /** Puts the badge inside target, which must be a ViewGroup (e.g. a navigation item). */
    fun bindTarget(target: View): QBadgeView {
        (parent as? ViewGroup)?.removeView(this)
        (target as ViewGroup).addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return this
    }

    fun setBadgeNumber(number: Int): QBadgeView {
        this.number = number
        invalidate()
        return this
    }

    fun getBadgeNumber() = number

    fun setGravityOffset(offsetX: Float, offsetY: Float, isDp: Boolean): QBadgeView {
        this.offsetX = px(offsetX, isDp)
        this.offsetY = px(offsetY, isDp)
        invalidate()
        return this
    }

    fun setShowShadow(showShadow: Boolean): QBadgeView {
        this.showShadow = showShadow
        invalidate()
        return this
    }

    fun setBadgeTextSize(size: Float, isDp: Boolean): QBadgeView {
        textPaint.textSize = px(size, isDp)
        invalidate()
        return this
    }

    fun setBadgePadding(padding: Float, isDp: Boolean): QBadgeView {
        this.padding = px(padding, isDp)
        invalidate()
        return this
    }

    fun setBadgeBackground(drawable: Drawable?): QBadgeView {
        background = drawable
        invalidate()
        return this
    }

    fun setBadgeTextColor(color: Int): QBadgeView {
        textPaint.color = color
        invalidate()
        return this
    }

    /**
     * Example: text "5", padding 5px, text height 13px and text width 7px give height 13+5=18 and
     * width max(18, 7+10)=18, a circle. A dot has empty text, so height and width are both
     * 2×padding. "99+" is wider than it is tall, so it becomes a pill.
     */
    override fun onDraw(canvas: Canvas) {
        val text = badgeText(number) ?: return
        val textHeight = textPaint.descent() - textPaint.ascent()
        val height = if (text.isEmpty()) padding * 2 else textHeight + padding
        val width = maxOf(height, textPaint.measureText(text) + padding * 2)
        // this.width is the view's width, not the badge's local width; the badge's right edge sits
        // offsetX in from the view's right side.
        val right = this.width - offsetX
        val top = offsetY
        // The shadow is the same shape shifted 1px right and down, drawn first so it lies under
        // the background. A corner radius of half the height makes the ends semicircles.
        if (showShadow) canvas.drawRoundRect(right - width + 1, top + 1, right + 1, top + height + 1, height / 2, height / 2, shadowPaint)
        // Without a background drawable, only the shadow and the text are drawn.
        background?.let {
            it.setBounds((right - width).toInt(), top.toInt(), right.toInt(), (top + height).toInt())
            it.draw(canvas)
        }
        // Ascent is negative, so subtracting half of ascent+descent from the middle puts the
        // glyphs' vertical centre at the badge's centre.
        if (text.isNotEmpty()) canvas.drawText(text, right - width / 2, top + height / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }

    companion object {
        /** null: no badge; "": a dot */
        fun badgeText(number: Int): String? = when {
            // Zero is checked first, so it hides the badge rather than showing "0". Then any
            // negative number becomes a dot, 100 becomes "99+", and 99 stays "99".
            number == 0 -> null
            number < 0 -> ""
            number > 99 -> "99+"
            else -> number.toString()
        }
    }
}
