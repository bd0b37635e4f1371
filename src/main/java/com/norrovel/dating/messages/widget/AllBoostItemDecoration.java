/*
 * Item decoration that leaves the item at adapter position 0 flush and gives each other item half
 * the spacing on all four sides, so two such neighbours sit one full spacing apart.
 */
package com.norrovel.dating.messages.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AllBoostItemDecoration extends RecyclerView.ItemDecoration {
    private int space;//列表之间的间隔

    public AllBoostItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != 0) {
            outRect.set(space / 2, space / 2, space / 2, space / 2);
        }
    }
}
