/*
 * setPageNum asks for a new layout because the width depends on the count, while setStatus only
 * redraws. Each dot gets a slot four radii wide, and the row of slots is centred in the view.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrofen.common.R

/**
 * A row of pageNum dots, the one at the current position filled in the theme colour.
 */
class SimpleCircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private var pageNum = 0
    private var current = 0

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
        requestLayout()
        invalidate()
    }

    fun setStatus(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the radius is 6 px, so 5 pages want a width of 120 px and a height of 12
        // px.
        setMeasuredDimension(resolveSize((pageNum * radius * 4).toInt(), widthMeasureSpec), resolveSize((radius * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Centre of the first dot: the row is centred in the actual width, then half a slot in. A
        // current outside 0 until pageNum highlights no dot.
        val start = (width - pageNum * radius * 4) / 2 + radius * 2
        for (i in 0 until pageNum) {
            paint.color = ContextCompat.getColor(context, if (i == current) R.color.text_theme else R.color.text_sub_theme)
            canvas.drawCircle(start + i * radius * 4, height / 2f, radius, paint)
        }
    }
}
