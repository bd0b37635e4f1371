/* Stand-in for com.jcodecraeer:xrecyclerview (not served by the registry): the members app B calls. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for a refresh (refresh(), while pull-refresh is on) and for the
 * next page when scrolled to its end (while load-more is on, no load is running and there is more).
 * No pull header or footer is drawn.
 */
public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** The pull arrow's picture (no pull header is drawn here). */
    public void setArrowImageView(int resId) {
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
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

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || noMore) return;
        if (getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
