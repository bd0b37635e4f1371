/*
 * Lays out every adapter item in one pass on a fixed grid: cell width is the inner width divided
 * by columns, and cell height that width times cellAspectRatio. For each item the GridSpanLookup
 * gives its spans, and a search over a growing table of taken cells finds the first row, then
 * leftmost column, where the item fits. The item is then measured and placed at exactly its span's
 * size.
 */
package com.norrovel.dating.lib.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square-ish cells (columns across, height = width * cellAspectRatio) where an item may
 * span several columns and rows; each item takes the first free place, row by row. It lays out
 * every item (for short grids, such as a photo album) and does not scroll by itself.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {
    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView size itself from the children placed here, so the grid
        // can wrap its content height.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All attached views go to scrap before each layout, and every position is then fetched
        // and placed again.
        detachAndScrapAttachedViews(recycler);
        // Integer division leaves the remainder empty on the right: 1000px and 3 columns give
        // 333px cells with 1px spare; with ratio 1.0 the cells are 333 tall.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = Math.round(cellWidth * cellAspectRatio);
        List<boolean[]> taken = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            SpanInfo span = spanLookup.getSpanInfo(i);
            // Spans are kept between 1 and the column count, so a span of 0 takes one cell and a
            // span of 5 in 3 columns takes the full row.
            int colSpan = Math.min(Math.max(span.columnSpan, 1), columns);
            int rowSpan = Math.max(span.rowSpan, 1);
            int row = 0, col = 0;
            // The search has no row limit; it ends because any row past the taken table is free.
            search:
            for (row = 0; ; row++) {
                for (col = 0; col + colSpan <= columns; col++) {
                    if (free(taken, row, col, rowSpan, colSpan)) break search;
                }
            }
            // Marks the chosen cells, growing the table first: in 3 columns a 2x2 item at (0,0)
            // fills rows 0 and 1, columns 0 and 1, so a following 1x1 goes to (0,2), the next to
            // (1,2), and the one after to (2,0).
            for (int r = row; r < row + rowSpan; r++) {
                while (taken.size() <= r) taken.add(new boolean[columns]);
                for (int c = col; c < col + colSpan; c++) taken.get(r)[c] = true;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int w = colSpan * cellWidth, h = rowSpan * cellHeight;
            // EXACTLY specs force the child to its span's size whatever its own layout params ask.
            child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + col * cellWidth, top = getPaddingTop() + row * cellHeight;
            layoutDecorated(child, left, top, left + w, top + h);
        }
    }

    private boolean free(List<boolean[]> taken, int row, int col, int rowSpan, int colSpan) {
        // Rows past the table's end hold nothing yet, so they count as free.
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = col; c < col + colSpan; c++) if (taken.get(r)[c]) return false;
        }
        return true;
    }
}
