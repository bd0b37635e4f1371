/*
 * When a list finishes scrolling, walks every row the layout manager still shows and starts the
 * animation of each BrowseItemView that is a direct child of that row. Nothing runs while the list
 * is dragged or flinging.
 */
package com.norrovel.dating.browse.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.widget.BrowseItemView;

/** When the list comes to rest, the member cells on screen start their animation. */
public class RecyclerViewScrollingListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public RecyclerViewScrollingListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state goes on, so cells animate once the list has settled rather than on
        // every scroll step.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // With no visible rows the first position is -1 (NO_POSITION), so the i >= 0 test skips
        // the loop.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i >= 0 && i <= layoutManager.findLastVisibleItemPosition(); i++) {
            // A position with no attached view gives null, which fails the instanceof test below.
            View row = layoutManager.findViewByPosition(i);
            if (row instanceof ViewGroup) {
                // Only direct children are checked; a BrowseItemView nested deeper is not
                // animated.
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    if (((ViewGroup) row).getChildAt(j) instanceof BrowseItemView) {
                        ((BrowseItemView) ((ViewGroup) row).getChildAt(j)).startAnimation();
                    }
                }
            }
        }
    }
}
