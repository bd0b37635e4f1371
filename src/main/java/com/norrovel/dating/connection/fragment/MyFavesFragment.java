/*
 * Fills in the DataLoadFragment hooks for the faved-members list. It builds the request for the
 * current page, a two-column grid with spacing, and an adapter over the shared connectionsList.
 * After the base setup it adds a tap handler. Each page's res is appended to the rows, and
 * showView picks the empty view or the list. Paging, refresh and error handling all come from the
 * base class.
 */
package com.norrovel.dating.connection.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.ConnectionBaseAdapter;
import com.norrovel.dating.connection.adapter.ConnectionFaveMeAdapter;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.connection.widget.SpaceItemDecoration;
import com.norrovel.dating.lib.adapter.BaseAdapter;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import retrofit2.Call;

/** The members I faved (my_favors), a page at a time in a two-column grid; a tap opens the profile. */
public class MyFavesFragment extends DataLoadFragment<FavoriteBean, UserProfileItemBean> {
    @BindViewById(id = "mProgressCombineView")
    protected ProgressCombineView mProgressCombineView;
    @BindViewById(id = "visitor_recycler_view")
    private XRecyclerView mXRecyclerView;

    @Override
    protected Call getRequestConnectionsCall() {
        // mPageNum is read when the call is built; onRefresh sets it to 0 and onLoadMore
        // increments it before calling this.
        return HttpApiClient.getMyFaves(mPageNum);
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected XRecyclerView getRecyclerView() {
        return mXRecyclerView;
    }

    @Override
    protected ConnectionBaseAdapter getAdapter() {
        // The adapter is given connectionsList itself, so rows the base class clears or adds
        // appear once notifyDataSetChanged runs.
        ConnectionFaveMeAdapter adapter = new ConnectionFaveMeAdapter(getActivity(), connectionsList, false);
        // The list starts without a footer row.
        adapter.setHasBottom(false);
        return adapter;
    }

    @Override
    protected void initLayoutManager() {
        // dip2px turns 10 dp into pixels for the current screen, for example 30 px at a density of
        // 3.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_faves, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // super must run first: it creates mBaseAdapter through getAdapter, which the next line
        // uses. It also starts the first load.
        super.viewCreated(view, savedInstanceState);
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<UserProfileItemBean>() {
            @Override
            public void onItemClick(View view, UserProfileItemBean item, int position) {
                // The string tag tells the profile screen where it was opened from.
                IntentUtils.toUserProfile(mContext, item, "OPEN_FROM_CONTACTS_MY_FAVE");
            }
        });
    }

    @Override
    protected void setDatas(List<UserProfileItemBean> list, FavoriteBean value) {
        // On refresh the base class clears list before this runs; on load-more list is a new page
        // list, so appending here never duplicates rows.
        list.addAll(value.getRes());
    }

    @Override
    protected void setHideValue(UserProfileItemBean bean) {
        // hideAllRedPoint calls this for every row.
        bean.setSeen(true);
    }

    @Override
    public void showView() {
        // The base class calls this after a refresh, unless it is showing the network error page.
        // With no rows, showCustom shows the empty page.
        if (connectionsList.isEmpty()) {
            mProgressCombineView.showCustom();
        } else {
            mProgressCombineView.showContent();
        }
    }
}
