/*
 * Draws an arc that starts at the top and runs clockwise, sweeping progress times 360 degrees.
 * startAnim runs a linear animator from 0 to 1 and redraws on every frame. The duration is read
 * only when an animation starts, so setDuration has to come before startAnim to take effect.
 */
package com.ralrofen.user.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A ring that fills over the set duration (seconds): red while recording, white while a recorded
 * video plays back. endAnim stops and empties it.
 */
class RecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private var durationSeconds = 0
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setDuration(seconds: Int) {
        durationSeconds = seconds
    }

    fun startAnim(isPlayback: Boolean) {
        // Any running animation is cancelled and the ring emptied first, so only one animator ever
        // writes progress.
        endAnim()
        paint.color = if (isPlayback) Color.WHITE else Color.RED
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // For example, 15 seconds gives 15000 ms. With the default of 0 the animation has no
            // length and the ring fills at once.
            duration = durationSeconds * 1000L
            interpolator = LinearInterpolator()
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun endAnim() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the 8 px line inside the view. For example, a 100 px
        // view draws on a box from 4 to 96.
        val inset = paint.strokeWidth / 2
        canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f, 360f * progress, false, paint)
    }
}
