/*
 * The letters share the height in equal bands. A touch maps its y to a band, and the listener
 * hears a letter only when the band changes. Lifting or cancelling the touch clears the highlight.
 * With no letters, nothing is drawn and touches are not consumed.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrofen.common.R

/**
 * Vertical index of letters; touching or sliding over it reports the letter under the finger.
 */
class WaveSideBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var letters: List<String> = emptyList()
    /**
     * -1 means no letter is highlighted, so the first touch reports even when it lands on band 0.
     */
    private var selected = -1
    private var listener: ((String) -> Unit)? = null

    fun setLetters(letters: List<String>) {
        this.letters = letters
        invalidate()
    }

    fun setOnTouchLetterChangeListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Height 520 with 26 letters and y 110: 110 / 520 * 26 = 5.5, so index 5. coerceIn
                // keeps drags above or below the view on the first or last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != selected) {
                    selected = index
                    listener?.invoke(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selected = -1
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        if (letters.isEmpty()) return
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = ContextCompat.getColor(context, if (i == selected) R.color.text_theme else R.color.text_sub_theme)
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs sit centred in their band.
            canvas.drawText(letter, width / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }
}
