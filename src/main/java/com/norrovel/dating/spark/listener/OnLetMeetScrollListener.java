/*
 * Connects a RecyclerView to xUtils image loading: scroll-state changes are passed to a
 * PauseOnScrollListener built on the app-wide BitmapUtils. That listener is told whether to pause
 * loading while the list is being dragged and while it flings.
 */
package com.norrovel.dating.spark.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

public class OnLetMeetScrollListener extends RecyclerView.OnScrollListener {
    private PauseOnScrollListener mListener = null;


    public OnLetMeetScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        // The two flags are handed on unchanged, and the listener is bound to the BitmapUtils
        // instance of the application context.
        mListener = new PauseOnScrollListener(BitmapUtils.getInstance(App.getInstance()), pauseOnScroll, pauseOnFling);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The state number is passed through as it is. RecyclerView's idle, dragging and settling
        // states use the same values (0, 1, 2) as a list view's idle, touch-scroll and fling
        // states.
        mListener.onScrollStateChanged(null, newState);
    }

}
