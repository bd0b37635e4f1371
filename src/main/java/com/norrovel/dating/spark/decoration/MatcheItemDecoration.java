/*
 * Adds even spacing between the cells of a RecyclerView grid. A fixed number of leading adapter
 * positions, plus one more when the header flag is set, get no inset at all. For the remaining
 * items, the gap is split across columns so that every cell loses the same total width. Every row
 * after the first gets a top gap.
 */
package com.norrovel.dating.spark.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MatcheItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, used both as the total horizontal space shared out per column and as the top
     * gap between rows.
     */
    private final int mVerticalSpaceHeight;

    /**
     * This constructor leaves isHaveHeader false, so only the first size adapter positions are
     * skipped.
     */
    public MatcheItemDecoration(int mVerticalSpaceHeight, int size) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        offsetNum = size;
    }

    public MatcheItemDecoration(int mVerticalSpaceHeight, int size, boolean isHaveHeader) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.isHaveHeader = isHaveHeader;
        offsetNum = size;
    }

    /**
     * Count of leading adapter positions that get no spacing; MatchesFragment passes 1 with the
     * header flag, so adapter positions 0 and 1 are skipped.
     */
    private final int offsetNum;

    private boolean isHaveHeader;

    /**
     * Returns the column count for grid and staggered grid managers, and -1 for any other layout
     * manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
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
        int itemPosition = parent.getChildAdapterPosition(view);

        // Shifts positions so the first spaced item is 0; with size 1 and a header, adapter
        // position 2 becomes 0 and lands in column 0.
        itemPosition = itemPosition - offsetNum;
        if (isHaveHeader) {
            itemPosition = itemPosition - 1;
        }
        int spanCount = getSpanCount(parent);
        int horizontalSpace = mVerticalSpaceHeight;
        if (itemPosition >= 0) {
            int column = itemPosition % spanCount; // item column

            // With 2 columns and a 20px gap, column 0 gets left 0 and right 20-20/2=10, and column
            // 1 gets left 10 and right 20-40/2=0, so each cell gives up 10px and the middle gap is
            // 20px.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace
                    / spanCount;
            // Only items after the first row get a top gap, so the first row sits flush with the
            // top.
            if (itemPosition >= spanCount) {
                outRect.top = horizontalSpace;
            }

        } else {
            // Skipped leading positions get no inset on any side.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
