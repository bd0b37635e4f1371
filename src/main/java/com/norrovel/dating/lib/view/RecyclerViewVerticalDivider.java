package com.norrovel.dating.lib.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given height (px) below every item of a vertical list. */
public class RecyclerViewVerticalDivider extends RecyclerView.ItemDecoration {
    private final int verticalSpaceHeight;

    public RecyclerViewVerticalDivider(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = verticalSpaceHeight;
    }
}
