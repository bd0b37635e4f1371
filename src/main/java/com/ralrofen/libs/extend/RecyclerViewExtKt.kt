/*
 * Adds divider decorations to a RecyclerView by handing its arguments to the LinearLayoutDivider
 * or GridLayoutDivider builder and registering the built decoration. Each call adds another
 * decoration alongside any already present.
 */
package com.ralrofen.libs.extend

import androidx.annotation.FloatRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.itemdecoration.decorations.LinearLayoutDivider

/**
 * horizontal selects HORIZONTAL orientation, otherwise VERTICAL; by default the thickness and
 * paddings are 0 and neither the first nor the last divider is drawn.
 */
fun RecyclerView.addLinearItemDecoration(
    horizontal: Boolean = false,
    @FloatRange(from = 0.0) dividerThickness: Int = 0,
    firstDivider: Boolean = false,
    lastDivider: Boolean = false,
    @FloatRange(from = 0.0) startPadding: Int = 0,
    @FloatRange(from = 0.0) endPadding: Int = 0
) {

    addItemDecoration(LinearLayoutDivider.Builder()
        .setDividerThickness(dividerThickness)
        .setOrientation(
            if (horizontal) LinearLayoutManager.HORIZONTAL
            else LinearLayoutManager.VERTICAL
        )
        .setStartPadding(startPadding)
        .setEndPadding(endPadding)
        .drawFirstDivider(firstDivider)
        .drawLastDivider(lastDivider)
        .build() as RecyclerView.ItemDecoration
    )
}

/**
 * Sets the main and side thicknesses separately; every edge flag defaults to false, and both
 * thicknesses default to 0.
 */
fun RecyclerView.addGridItemDecoration(
    @FloatRange(from = 0.0) dividerThickness: Int = 0,
    @FloatRange(from = 0.0) sideDividerThickness: Int = 0,
    drawLREdgesDivider: Boolean = false,
    drawTopEdgeDivider: Boolean = false,
    drawBottomEdgeDivider: Boolean = false
) {

    addItemDecoration(GridLayoutDivider.Builder()
        .setDividerThickness(dividerThickness)
        .setSideDividerThickness(sideDividerThickness)
        .drawLREdgesDivider(drawLREdgesDivider)
        .drawTopEdgeDivider(drawTopEdgeDivider)
        .drawBottomEdgeDivider(drawBottomEdgeDivider)
        .build() as RecyclerView.ItemDecoration
    )
}
