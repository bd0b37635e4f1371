/*
 * Spacing for the boost list: half the space on the left and right, a full space above each item,
 * and nothing below.
 */
package com.norrovel.dating.browse.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Boost列表ItemDecoration
 */
public class BoostItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public BoostItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Two side-by-side items end up one full space apart. For example, a space of 20 gives 10
        // + 10.
        outRect.set(space / 2, space, space / 2, 0);
    }
}
