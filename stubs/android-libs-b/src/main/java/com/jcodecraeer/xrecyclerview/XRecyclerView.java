// Stand-in for XRecyclerView (not served by any registry): a RecyclerView that asks its listener to refresh when
// pulled down at the top and to load more when scrolled to the end; only the members app B calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** The pull arrow's picture (this stand-in draws no pull header). */
    public void setArrowImageView(int resId) {
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !canScrollVertically(-1)
                && e.getY() - downY > getResources().getDisplayMetrics().density * 60) {
            refresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing && listener != null
                && !canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
