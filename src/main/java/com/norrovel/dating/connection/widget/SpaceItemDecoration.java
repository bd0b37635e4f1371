/*
 * Puts even spacing between grid cells in a RecyclerView. Each column gets its share of left and
 * right insets, and every row after the first gets a top gap. The first offsetNum adapter items,
 * plus one more when isHaveHeader is set, get no insets and are not counted when columns are
 * worked out.
 */
package com.norrovel.dating.connection.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpaceHeight;
    private final int offsetNum;
    /**
     * When true, one extra leading item is skipped besides the first offsetNum.
     */
    private boolean isHaveHeader;

    public SpaceItemDecoration(int verticalSpaceHeight, int offsetNum) {
        mVerticalSpaceHeight = verticalSpaceHeight;
        this.offsetNum = offsetNum;
    }

    public SpaceItemDecoration(int verticalSpaceHeight, int offsetNum, boolean isHaveHeader) {
        mVerticalSpaceHeight = verticalSpaceHeight;
        this.isHaveHeader = isHaveHeader;
        this.offsetNum = offsetNum;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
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
        // With offsetNum 1 and a header, adapter position 2 becomes counted position 0, the first
        // column of the first row.
        int position = parent.getChildAdapterPosition(view) - offsetNum;

        if (isHaveHeader) {
            position--;
        }

        int spanCount = getSpanCount(parent);
        int v = mVerticalSpaceHeight;
        int h = mVerticalSpaceHeight;
        if (position >= 0) {
            int column = position % spanCount;

            // Example with spacing 20 and 2 columns: column 0 gets left 0 and right 10, column 1
            // gets left 10 and right 0, giving a gap of 20 between them and none at the outer
            // edges.
            outRect.left = column * h / spanCount;
            outRect.right = h - (column + 1) * h / spanCount;

            // Only rows after the first get a top gap; bottom is never set, so the last row has no
            // gap below it.
            if (position >= spanCount) {
                outRect.top = v;
            }
        } else {
            // Skipped leading items get zero insets on every side.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
