/*
 * An item decoration that gives every RecyclerView item the same four pixel offsets passed to its
 * constructor.
 */
package com.norrovel.dating.lib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space (px) on each side of every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets add up between neighbours: with top 8 and bottom 8, two stacked items are 16px
        // apart.
        outRect.set(left, top, right, bottom);
    }
}
