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
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore, noMore;
    private float downY;

    public XRecyclerView(Context context) {
        super(context);
    }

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
            noMore = false;
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
    }

    /**
     * Header rows are not drawn by this stand-in; app B's one caller (LikesYouFragment's premium
     * header) is never run.
     */
    public void addHeaderView(android.view.View view) {
        throw new UnsupportedOperationException("XRecyclerView stand-in: no header views");
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** With noMore set, scrolling to the end asks for no further page until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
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
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !noMore && !refreshing && listener != null
                && !canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
