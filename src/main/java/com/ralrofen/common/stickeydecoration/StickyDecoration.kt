/*
 * Builds on BaseStickyDecoration, which supplies the group height, divider drawing, first-in-group
 * test and the header position map this class fills. Builder sets every option on one shared
 * instance, and build() then copies the background colour into the fill paint. Each onDrawOver
 * pass walks the visible children from the top, drawing a divider for every child and a title for
 * the topmost child and each group start.
 */
package com.ralrofen.common.stickeydecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws each group's name as a text title above its first item; the title of the group at the top
 * stays pinned until the next group's title pushes it up.
 */
class StickyDecoration private constructor(private val listener: StickyGroupListener) : BaseStickyDecoration() {
    private val groupPaint = Paint()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 50f; color = Color.WHITE }
    /**
     * Left inset of the title text from the padded left edge, in pixels.
     */
    private var textSideMargin = 10

    override fun getGroupName(position: Int): String = listener.getGroupName(position)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        var previousName: String? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children that are being removed report a negative position, which has no group name.
            if (position < 0) continue
            val name = getGroupName(position)
            drawDivide(c, parent, child, position, left, right)
            // Reads as (not topmost and not a group start) or the same name as the last title: the
            // topmost child always gets the pinned title, and a name is never drawn twice in a
            // row.
            if (i != 0 && !isFirstInGroup(position) || name == previousName) continue
            previousName = name
            // pinned at the top, pushed up by the next group's first item
            var bottom = maxOf(mGroupHeight, child.top + parent.paddingTop)
            // When the next item starts another group and this child ends above the pinned bottom,
            // the title follows the child: a child.bottom of 50 draws the title from -30 to 50.
            if (position + 1 < state.itemCount && getGroupName(position + 1) != name && child.bottom < bottom) bottom = child.bottom
            c.drawRect(left.toFloat(), (bottom - mGroupHeight).toFloat(), right.toFloat(), bottom.toFloat(), groupPaint)
            // Ascent is negative and descent positive, so this centres the glyphs vertically in
            // the bar.
            val baseline = bottom - mGroupHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2
            c.drawText(name, (left + textSideMargin).toFloat(), baseline, textPaint)
            // Records where each drawn title ends, keyed by adapter position; entries are
            // overwritten here but never removed.
            stickyHeaderPosArray[position] = StickyClickInfo(bottom)
        }
    }

    class Builder(listener: StickyGroupListener) {
        private val decoration = StickyDecoration(listener)
        fun setGroupHeight(height: Int) = apply { decoration.mGroupHeight = height }
        fun setDivideHeight(height: Int) = apply { decoration.mDivideHeight = height }
        fun setGroupBackground(color: Int) = apply { decoration.mGroupBackground = color }
        fun setGroupTextColor(color: Int) = apply { decoration.textPaint.color = color }
        fun setGroupTextSize(size: Int) = apply { decoration.textPaint.textSize = size.toFloat() }
        fun setGroupTextTypeface(typeface: Typeface) = apply { decoration.textPaint.typeface = typeface }
        fun setTextSideMargin(margin: Int) = apply { decoration.textSideMargin = margin }
        /**
         * groupPaint gets its colour only here, so setGroupBackground must come before build.
         */
        fun build() = decoration.apply { groupPaint.color = mGroupBackground }
    }
}
