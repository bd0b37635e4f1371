package com.norrovel.dating.spark.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Adds even gaps between items of a grid RecyclerView and leaves the first offsetNum adapter
 * positions unspaced. getItemOffsets turns each adapter position into an index among the spaced
 * items and takes its column from the span count. It then splits the gap into left and right parts
 * so that the outer columns sit flush with the edges. Every row after the first gets the gap on
 * top. In a GridLayoutManager, items spanning the whole row get no side gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mVerticalSpaceHeight;
    private final int offsetNum;
    private boolean showBoost=false;

    public SpaceItemDecoration(int mVerticalSpaceHeight, int offsetNum) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.offsetNum = offsetNum;
    }

    public SpaceItemDecoration(int mVerticalSpaceHeight, int offsetNum,boolean showBoost) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        this.offsetNum = offsetNum;
        this.showBoost=showBoost;
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int offset = parent.getChildAdapterPosition(view) - offsetNum;

        // With showBoost, indexes above 2 shift back by one, so one slot there is left out of the
        // column count; for example, offsetNum 1 and position 5 give index 4, then 3.
        if(showBoost&&offset>2){
            offset--;
        }

        // 获取每行显示个数
        int spanCount = getSpanCount(parent);
        // item之间的间距
        int spacing = mVerticalSpaceHeight;

        if (offset >= 0) {
            int column = offset % spanCount; // 列数
            if (offset >= spanCount) {
                outRect.top = spacing; // 仅项目行大于0时添加顶部偏移量
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                // An item whose span size equals the span count fills the whole row, so it gets no
                // side offsets.
                if (gridLayoutManager.getSpanSizeLookup().getSpanSize(parent.getChildAdapterPosition(view)) == getSpanCount(parent)) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    // Each column's left and right add up to spacing * (spanCount - 1) /
                    // spanCount; for example, spacing 30 over 3 columns gives 0/20, 10/10 and
                    // 20/0.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                }
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
        } else {
            // Positions before offsetNum get zero offsets on every side.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

        }
    }
}
