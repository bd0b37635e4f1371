/*
 * Pauses Fresco's image pipeline during the scroll states chosen by the two flags fixed at
 * construction. Every other state change resumes it.
 */
package com.norrovel.dating.lib.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Pauses image loading while the list is dragged and/or flung, and resumes it when it settles. */
public class OnRecycleListener extends RecyclerView.OnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public OnRecycleListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // && binds tighter than ||, so this means (dragging and pauseOnScroll) or (settling and
        // pauseOnFling). Idle, or a state whose flag is off, resumes loading.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll || newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
