/*
 * Routes RecyclerView item clicks to one listener. The constructor hooks child attachment, and
 * each item view gets a click listener as it attaches that looks up its adapter position at click
 * time. Positions therefore follow inserts and removals, and the listener may be set or changed
 * after addTo.
 */
package com.norrovel.dating.lib.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Item clicks for a RecyclerView: each attached item view reports its adapter position to the listener. */
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the adapter set on the item root view.
                view.setOnClickListener(v -> {
                    int position = ItemClickSupport.this.recyclerView.getChildAdapterPosition(v);
                    // NO_POSITION, such as for an item removed but not yet laid out, is ignored.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClicked(ItemClickSupport.this.recyclerView, position, v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
