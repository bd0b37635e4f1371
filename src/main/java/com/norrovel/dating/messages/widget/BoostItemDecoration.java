/*
 * Item decoration giving each item half the spacing left and right and a full spacing above but
 * none below, so side-by-side items end up one spacing apart.
 */
package com.norrovel.dating.messages.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BoostItemDecoration extends RecyclerView.ItemDecoration {
    private int space;//列表之间的间隔

    public BoostItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
            outRect.set(space / 2, space, space / 2, 0);
    }
}
