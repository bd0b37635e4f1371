/*
 * Dimming layer with one rectangular hole; each setter invalidates, so the next draw uses the new
 * colour or hole.
 */
package com.ralrofen.common.guide.impl

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Fills its bounds with one colour except for the target rectangle, which stays see-through.
 */
class ClipOutDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Hole bounds, in the same coordinates as the drawable's own bounds.
     */
    private val target = RectF()

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun changeTargetBounds(left: Int, top: Int, right: Int, bottom: Int) {
        target.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Even-odd fill leaves the overlap of both rectangles unpainted, which makes the hole; a
        // hole outside the bounds is painted instead.
        val path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(RectF(bounds), Path.Direction.CW)
            addRect(target, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent because the hole and any alpha let what lies beneath show through.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
