/*
 * Touch events feed addCellAt, which finds the dot under the finger through cellAt and appends
 * each new dot to pattern. onDraw paints lines and dots from pattern, the finger position and
 * displayMode. The listener hears each step and gets a fresh copy of the list each time, so it may
 * keep or change that copy. LockPatternUtils turns each Cell into row * 3 + column, which gives 0
 * to 8.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrofen.common.R

/**
 * A 3x3 grid of dots; dragging across dots draws a pattern (each dot once) that is reported to the
 * listener when the finger lifts.
 */
class LockPatternView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Value equality lets `cell in pattern` find a dot that is already used.
     */
    data class Cell(val row: Int, val column: Int)

    /**
     * Wrong paints the active dots and lines in the warning colour; clearPattern resets the mode
     * to Correct.
     */
    enum class DisplayMode { Correct, Wrong }

    /**
     * On each touch down, onPatternCleared comes before onPatternStart, because the pattern is
     * cleared first.
     */
    interface OnPatternListener {
        fun onPatternStart()
        fun onPatternCleared()
        fun onPatternCellAdded(pattern: MutableList<Cell>?)
        fun onPatternDetected(pattern: MutableList<Cell>?)
    }

    var isTactileFeedbackEnabled = false
    private var listener: OnPatternListener? = null
    private val pattern = mutableListOf<Cell>()
    private var displayMode = DisplayMode.Correct
    /**
     * A negative fingerX means no trailing line to the finger; lifting the finger sets it.
     */
    private var fingerX = -1f
    private var fingerY = -1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * resources.displayMetrics.density }

    fun setOnPatternListener(listener: OnPatternListener) {
        this.listener = listener
    }

    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode
        invalidate()
    }

    fun clearPattern() {
        pattern.clear()
        displayMode = DisplayMode.Correct
        invalidate()
        listener?.onPatternCleared()
    }

    /**
     * The grid is a square of the shorter side, centred in the view. At 300 x 600 a cell is 100,
     * the grid starts 150 down, and cell (1, 1) is centred at (150, 300).
     */
    private fun cellSize() = minOf(width, height) / 3f
    private fun centerX(cell: Cell) = (width - cellSize() * 3) / 2 + cellSize() * (cell.column + 0.5f)
    private fun centerY(cell: Cell) = (height - cellSize() * 3) / 2 + cellSize() * (cell.row + 0.5f)

    /** The dot under (x, y): within a third of a cell from its centre. */
    private fun cellAt(x: Float, y: Float): Cell? {
        val size = cellSize()
        for (row in 0..2) for (column in 0..2) {
            val cell = Cell(row, column)
            // A touch hits a dot only within a third of a cell, about 33 px for a 100 px cell, so
            // passing between dots adds nothing.
            if (Math.hypot((x - centerX(cell)).toDouble(), (y - centerY(cell)).toDouble()) < size / 3) return cell
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                clearPattern()
                listener?.onPatternStart()
                addCellAt(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> addCellAt(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                fingerX = -1f
                // A lift that touched no dot reports nothing.
                if (pattern.isNotEmpty()) listener?.onPatternDetected(ArrayList(pattern))
            }
            // A cancelled gesture drops the pattern and reports onPatternCleared.
            MotionEvent.ACTION_CANCEL -> clearPattern()
        }
        invalidate()
        return true
    }

    private fun addCellAt(x: Float, y: Float) {
        fingerX = x
        fingerY = y
        val cell = cellAt(x, y) ?: return
        // Each dot enters the pattern at most once; crossing it again is ignored.
        if (cell in pattern) return
        pattern.add(cell)
        if (isTactileFeedbackEnabled) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        listener?.onPatternCellAdded(ArrayList(pattern))
    }

    override fun onDraw(canvas: Canvas) {
        val active = ContextCompat.getColor(context, if (displayMode == DisplayMode.Wrong) R.color.lock_pattern_prompt_text_color_warn else R.color.text_theme)
        val idle = ContextCompat.getColor(context, R.color.text_sub_theme)
        paint.color = active
        pattern.zipWithNext { a, b -> canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint) }
        // While the finger is down, a line runs from the last dot to the finger.
        if (fingerX >= 0 && pattern.isNotEmpty()) canvas.drawLine(centerX(pattern.last()), centerY(pattern.last()), fingerX, fingerY, paint)
        for (row in 0..2) for (column in 0..2) {
            val cell = Cell(row, column)
            paint.color = if (cell in pattern) active else idle
            // Each dot has a radius of one eighth of a cell, and used dots take the active colour.
            canvas.drawCircle(centerX(cell), centerY(cell), cellSize() / 8, paint)
        }
    }
}
