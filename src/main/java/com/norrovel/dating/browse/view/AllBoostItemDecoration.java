/*
 * Spaces items in the full boost list evenly. Every item except the one at adapter position 0 gets
 * half the spacing on each side, so two neighbours end up a full space apart.
 */
package com.norrovel.dating.browse.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全部boost列表的ItemDecoration
 */
public class AllBoostItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public AllBoostItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The first item keeps the zero offsets it got from the superclass, so it gets no spacing
        // at all.
        if (position == 0) {
            return;
        }
        // Integer division drops odd remainders. For example, a space of 15 gives 7 per side and
        // 14 between neighbours.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
