/*
 * Puts even spacing between grid cells in a RecyclerView: cells after the first row get a top gap,
 * and each column's side insets are split so two neighbouring cells together leave one full gap.
 * The first offsetNum adapter items get no insets. With showBoost, counted positions from 3 onward
 * move back by one before the column is worked out.
 */
package com.norrovel.dating.connection.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyLikesSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mVerticalSpaceHeight;
    private final int offsetNum;
    private boolean showBoost = false;

    public MyLikesSpaceItemDecoration(int mVerticalSpaceHeight, int offsetNum) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.offsetNum = offsetNum;
    }

    public MyLikesSpaceItemDecoration(int mVerticalSpaceHeight, int offsetNum, boolean showBoost) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.offsetNum = offsetNum;
        this.showBoost = showBoost;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for layout managers other than grid or staggered grid.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - offsetNum;

        // Counted positions 3 and up shift down by one, so the items at 2 and 3 both count as
        // index 2 and later items keep their columns.
        if (showBoost && position > 2) {
            position--;
        }

        int spanCount = getSpanCount(parent);
        int v = mVerticalSpaceHeight;
        int h = mVerticalSpaceHeight;
        if (position >= 0) {
            int column = position % spanCount;

            if (position >= spanCount) {
                outRect.top = v;
            }

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

            // A cell whose span size equals the span count fills the whole row and gets no side
            // insets; this lookup uses the raw adapter position, not the shifted one.
            if (!(layoutManager instanceof GridLayoutManager) || ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(parent.getChildAdapterPosition(view)) != getSpanCount(parent)) {
                // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20, column
                // 1 gets 10 and 10, column 2 gets 20 and 0, so each gap between cells is 20+10 =
                // 30.
                outRect.left = column * h / spanCount;
                outRect.right = h - (column + 1) * h / spanCount;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        } else {
            // Leading items before offsetNum get zero insets on every side.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
