/*
 * Gives each list item its gaps from a Builder's settings. The gap goes after every item but the
 * last, so neighbours end up dividerThickness apart, and only the first and last items look at the
 * edge flags. The Builder is kept, not copied, so later setter calls change later layouts.
 */
package com.ralrofen.libs.itemdecoration.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of dividerThickness between the items of a list, and before the first / after the last
 * item only when asked for. Start/end padding inset the gap along the other axis.
 */
class LinearLayoutDivider private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With no adapter the count is 0, so no item is last and every item gets a gap after it.
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        val before = if (position == 0 && builder.drawFirst) builder.dividerThickness else 0
        val after = if (!last || builder.drawLast) builder.dividerThickness else 0
        // Any orientation value but HORIZONTAL is laid out as vertical; the paddings always go on
        // the cross axis.
        if (builder.orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, builder.startPadding, after, builder.endPadding)
        } else {
            outRect.set(builder.startPadding, before, builder.endPadding, after)
        }
    }

    class Builder {
        internal var dividerThickness = 0
        /**
         * Vertical unless setOrientation sets another value.
         */
        internal var orientation = LinearLayoutManager.VERTICAL
        internal var startPadding = 0
        internal var endPadding = 0
        internal var drawFirst = false
        internal var drawLast = false

        fun setDividerThickness(thickness: Int) = apply { dividerThickness = thickness }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun setStartPadding(padding: Int) = apply { startPadding = padding }
        fun setEndPadding(padding: Int) = apply { endPadding = padding }
        fun drawFirstDivider(draw: Boolean) = apply { drawFirst = draw }
        fun drawLastDivider(draw: Boolean) = apply { drawLast = draw }
        fun build() = LinearLayoutDivider(this)
    }
}
