/*
 * Reserves a strip of dividerHeight pixels before each list item and paints it a solid colour.
 * getItemOffsets opens the gap (on the left edge for a horizontal LinearLayoutManager, on the top
 * edge otherwise), and onDraw fills that same gap just outside each child. hasLine and
 * isHorizontal are the rules both methods share, so the drawn lines always match the space that
 * was reserved. The colour is resolved once in the constructor, and the one paint is reused for
 * every draw.
 */
package com.norrovel.dating.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured line of the given thickness (1px by default) in front of every item, along the
 * list's own direction (taken from its LinearLayoutManager; the orientation argument is the
 * caller's hint only). The line before the first item can be left out.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;
    private boolean showHeaderDividerLine = true;

    public RecyclerViewDivider(Context context, int orientation, int colorRes) {
        // Thickness defaults to one pixel.
        this(context, orientation, 1, colorRes);
    }

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int colorRes) {
        this.dividerHeight = dividerHeight;
        // The colour is looked up once here, so colorRes must be a colour resource id.
        paint.setColor(context.getResources().getColor(colorRes));
    }

    public void setShowHeaderDividerLine(boolean showHeaderDividerLine) {
        this.showHeaderDividerLine = showHeaderDividerLine;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        // Only adapter position 0 loses its line, and only when header lines are turned off.
        return showHeaderDividerLine || parent.getChildAdapterPosition(view) != 0;
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A list with no layout manager, or one that is not a LinearLayoutManager, is treated as
        // vertical.
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(dividerHeight, 0, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) continue;
            if (horizontal) {
                // Example: with dividerHeight 2 and a child whose left edge is at 100, the rect
                // spans x from 98 to 100, which is the gap getItemOffsets opened.
                c.drawRect(child.getLeft() - dividerHeight, child.getTop(), child.getLeft(), child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getTop() - dividerHeight, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
