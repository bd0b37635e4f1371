/*
 * Gives each grid cell its share of the column and row gaps from the settings a Builder collects.
 * The decoration keeps that Builder itself, not a copy, so setters called on it after build()
 * change later layouts.
 */
package com.ralrofen.libs.itemdecoration.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid: dividerThickness between rows, sideDividerThickness between columns; the
 * outer edges get a gap only when asked for. Spans of one cell each are assumed.
 */
class GridLayoutDivider private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // A layout manager other than GridLayoutManager counts as one column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val side = builder.sideDividerThickness
        if (builder.drawLREdges) {
            // Each cell gets side + side / spanCount in all, so columns stay equal. With spanCount
            // 3 and side 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, and
            // neighbours share 10 + 20 = 30.
            outRect.left = side - column * side / spanCount
            outRect.right = (column + 1) * side / spanCount
        } else {
            // Without edges each cell gets side - side / spanCount. With the same numbers that is
            // 0/20, 10/10 and 20/0, still 30 between neighbours.
            outRect.left = column * side / spanCount
            outRect.right = side - (column + 1) * side / spanCount
        }
        val firstRow = position < spanCount
        // A cell is in the last row when it shares a row with the last item. With 7 items in 3
        // columns, (7 - 1) / 3 = 2, so only position 6 is in the last row.
        val lastRow = position / spanCount == (count - 1) / spanCount
        outRect.top = if (!firstRow || builder.drawTopEdge) builder.dividerThickness else 0
        outRect.bottom = if (lastRow && builder.drawBottomEdge) builder.dividerThickness else 0
    }

    class Builder {
        internal var dividerThickness = 0
        internal var sideDividerThickness = 0
        internal var drawLREdges = false
        internal var drawTopEdge = false
        internal var drawBottomEdge = false

        fun setDividerThickness(thickness: Int) = apply { dividerThickness = thickness }
        fun setSideDividerThickness(thickness: Int) = apply { sideDividerThickness = thickness }
        fun drawLREdgesDivider(draw: Boolean) = apply { drawLREdges = draw }
        fun drawTopEdgeDivider(draw: Boolean) = apply { drawTopEdge = draw }
        fun drawBottomEdgeDivider(draw: Boolean) = apply { drawBottomEdge = draw }
        fun build() = GridLayoutDivider(this)
    }
}
