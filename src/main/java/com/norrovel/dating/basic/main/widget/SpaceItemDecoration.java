/*
 * Computes item offsets for RecyclerViews with a grid or staggered grid layout, so that columns
 * are split by equal gaps and every row after the first gets the same gap on top.
 */
package com.norrovel.dating.basic.main.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 用于RecyclerView网格设置item之间的空隙
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One spacing value in pixels, used both between columns and between rows.
     */
    private int mVerticalSpaceHeight = 0;

    public SpaceItemDecoration(int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // Each column's left and right insets together equal spacing minus spacing/spanCount, and
        // neighbours meet at the full spacing; with spacing 30 and 3 spans, the columns get
        // left/right 0/20, 10/10 and 20/0.
        int index = position % spanCount;
        outRect.left = mVerticalSpaceHeight * index / spanCount;
        outRect.right = mVerticalSpaceHeight - (index + 1) * mVerticalSpaceHeight / spanCount;
        // Only items past the first spanCount positions get a top gap, so the first row sits
        // flush.
        if (position >= spanCount)
            outRect.top = mVerticalSpaceHeight;
    }
}
