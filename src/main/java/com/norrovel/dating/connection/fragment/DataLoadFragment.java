package com.norrovel.dating.connection.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrovel.dating.connection.adapter.ConnectionBaseAdapter;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A paged connections list (T: the server's page, E: one row). It loads page 0 when its view is
 * made; pulling refreshes from page 0, scrolling to the end asks for the next page (mPageNum). Rows
 * can't be deleted while a request runs (isCanDelete).
 */
public abstract class DataLoadFragment<T extends BaseBean, E> extends BaseFragment implements XRecyclerView.LoadingListener {
    protected int mPageNum = 0;
    protected List<E> connectionsList = new ArrayList<>();
    protected ConnectionBaseAdapter<E> mBaseAdapter;
    protected XRecyclerView mRecyclerView;
    protected Call requestConnectionsCall;
    protected boolean isCanDelete = true;
    /** The ids of the rows not seen yet, each followed by a comma ("12,34,"). */
    protected String unsee_user_ids = "";

    protected abstract Call getRequestConnectionsCall();

    protected abstract ProgressCombineView getProgressCombineView();

    protected abstract XRecyclerView getRecyclerView();

    protected abstract ConnectionBaseAdapter getAdapter();

    protected abstract void initLayoutManager();

    /** Adds the rows of a page to list. */
    protected abstract void setDatas(List<E> list, T value);

    /** Marks a row seen. */
    protected abstract void setHideValue(E bean);

    /** Shows the list, the empty page or the upgrade button for what is loaded. */
    public abstract void showView();

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView = getRecyclerView();
        initLayoutManager();
        mBaseAdapter = getAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.setLoadingListener(this);
        getProgressCombineView().showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isCanDelete = false;
        mPageNum = 0;
        requestConnectionsCall = getRequestConnectionsCall();
        requestConnectionsCall.enqueue(new CustomCallBack<T>() {
            private boolean showsNetworkError;

            @Override
            public void onSuccess(Call<T> call, T value) {
                onRefreshSuccess(value);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The flag is set before super.onFailure runs onFinish, so onFinish skips showView.
                if (connectionsList.isEmpty()) {
                    showsNetworkError = true;
                    getProgressCombineView().showNetworkError(v -> {
                        getProgressCombineView().showLoading();
                        onRefresh();
                    });
                }
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<T> call) {
                mRecyclerView.refreshComplete();
                if (!showsNetworkError) {
                    showView();
                }
                isCanDelete = true;
            }
        });
    }

    protected void onRefreshSuccess(T value) {
        connectionsList.clear();
        setDatas(connectionsList, value);
        mRecyclerView.setLoadingMoreEnabled(true);
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        isCanDelete = false;
        mPageNum++;
        requestConnectionsCall = getRequestConnectionsCall();
        requestConnectionsCall.enqueue(new CustomCallBack<T>() {
            @Override
            public void onSuccess(Call<T> call, T value) {
                onLoadMoreSuccess(value);
            }

            @Override
            public void onError(BaseBean bean) {
                super.onError(bean);
                mPageNum--;
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                mPageNum--;
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<T> call) {
                mRecyclerView.loadMoreComplete();
                isCanDelete = true;
            }
        });
    }

    /** An empty page ends the list: no footer, no further load. */
    protected void onLoadMoreSuccess(T value) {
        List<E> page = new ArrayList<>();
        setDatas(page, value);
        if (page.isEmpty()) {
            mBaseAdapter.setHasBottom(false);
            mRecyclerView.setLoadingMoreEnabled(false);
        }
        connectionsList.addAll(page);
        mBaseAdapter.notifyDataSetChanged();
    }

    protected void reSetParams() {
        mPageNum = 0;
    }

    /**
     * Gives the rows in their shown order, the same list (the adapter holds it). The server sends
     * them newest first already.
     */
    protected List<E> dealTime(List<E> list) {
        return list;
    }

    /** Marks every row seen (the tab's red point is gone). */
    public void hideAllRedPoint() {
        for (E bean : connectionsList) {
            setHideValue(bean);
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    /** Loads the list again from its first page. */
    public void refreshList() {
        onRefresh();
    }
}
