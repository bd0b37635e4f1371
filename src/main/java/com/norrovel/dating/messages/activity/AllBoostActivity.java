/*
 * A screen that shows profiles from HttpApiClient.getBoostList in a three-column grid, with
 * pull-to-refresh and an event-bus handler that drops blocked users. initUI builds the grid and
 * starts the first load through onRefresh. Each load sends the page number, a fixed size of 30,
 * the current hst id and a copy of the cached filter. On success it advances the page, takes the
 * server's hst id, replaces the adapter data and posts an AllBoostRefreshEvent carrying the
 * response. The latest request is kept in boostBeanCall so onDestroy can cancel it.
 */
package com.norrovel.dating.messages.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnRecycleListener;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.adapter.AllBoostAdapter;
import com.norrovel.dating.messages.bean.http.BoostBean;
import com.norrovel.dating.messages.event.AllBoostRefreshEvent;
import com.norrovel.dating.messages.http.HttpApiClient;
import com.norrovel.dating.messages.widget.AllBoostItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_all_boost")
public class AllBoostActivity extends ToolbarActivity implements XRecyclerView.LoadingListener {
    @BindViewById(id = "recyclerView")
    private XRecyclerView recyclerView;
    @BindViewById(id = "progressView")
    private ProgressCombineView progressView;

    /**
     * mPageNum is reset to 0 by onRefresh and raised by one after each successful load; mOffset is
     * passed unchanged as the second request argument.
     */
    protected int mPageNum = 0;
    protected int mOffset = 30;
    /**
     * Starts from the intent extra (0 when absent), then each response's hst_id replaces it, so a
     * later refresh sends the server's id rather than the intent's.
     */
    private int mHstId;
    private AllBoostAdapter allBoostAdapter;

    @Override
    protected void getExtraData() {
        if (getIntent() != null) {
            mHstId = getIntent().getIntExtra("mHstId", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timed event begun in onResume with the timed flag.
        AnalyticsHelper.endTimedEvent("Boost list_Stay time");
        EventUtils.unregisterEventBus(this);
        if (boostBeanCall != null) {
            boostBeanCall.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logEvent("Boost list_Stay time", true);
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initUI() {
        AnalyticsHelper.logEvent("Boost list_page_view");
        setCenterTitle(R.string.string_title_all_boost);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.addOnScrollListener(new OnRecycleListener(true, true));
        recyclerView.setLoadingListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        int space = ViewUtils.getDimensionPixelSize(R.dimen.all_boost_item_space);
        recyclerView.addItemDecoration(new AllBoostItemDecoration(space));

        allBoostAdapter = new AllBoostAdapter(this, null);
        recyclerView.setAdapter(allBoostAdapter);
        // Load-more is off, so loads come only from refresh and from the network-error retry.
        recyclerView.setLoadingMoreEnabled(false);

        // Showing the loading state first matters: onFailure shows the error view only while
        // loading, so a failed pull-to-refresh over existing content leaves that content visible.
        progressView.showLoading();
        onRefresh();
    }

    private Call<BoostBean> boostBeanCall;

    public void getBoostList() {
        // Each load overwrites the field, so onDestroy cancels only the most recent request.
        boostBeanCall = HttpApiClient.getBoostList(mPageNum, mOffset, mHstId, getFilter());
        boostBeanCall.enqueue(new CustomCallBack<BoostBean>() {
            @Override
            public void onSuccess(Call<BoostBean> call, BoostBean data) {
                mPageNum++;
                mHstId = data.getHst_id();
                // Each response replaces the list rather than appending to it.
                allBoostAdapter.setData(data.getRes());
                progressView.showContent();
                AllBoostRefreshEvent allBoostRefreshEvent = new AllBoostRefreshEvent();
                allBoostRefreshEvent.setBoostBean(data);
                EventUtils.post(allBoostRefreshEvent);
            }

            @Override
            public void onError(BaseBean data) {
                // A server error still clears the loading state so the spinner does not stay up.
                progressView.showContent();
                super.onError(data);
                Log.e("Boost", String.valueOf(data.getErrmsg()));
            }

            @Override
            public void onFailure(Call<BoostBean> call, Throwable t) {
                super.onFailure(call, t);
                if (progressView.isLoading()) {
                    // The retry puts the view back into loading and reloads from page 0.
                    progressView.showNetworkError(v -> {
                        progressView.showLoading();
                        onRefresh();
                    });
                }
            }

            @Override
            public void onFinish(Call<BoostBean> call) {
                super.onFinish(call);
                // Stops the pull-to-refresh header after every outcome reported through onFinish.
                recyclerView.refreshComplete();
            }
        });
    }

    protected FilterBean getFilter() {
        // Non-null fields of the cached filter are copied into a fresh FilterBean; if the copy
        // throws, the stack trace is printed and whatever was copied so far is sent.
        FilterBean filterBean = new FilterBean();
        try {
            Utils.copyPropertysWithoutNull(filterBean, CacheUtils.getInstance().getFilterBean());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterBean;
    }

    @Override
    public void onRefresh() {
        AnalyticsHelper.logEvent("Boost list_page_refresh");
        mPageNum = 0;
        getBoostList();
    }

    @Override
    public void onLoadMore() {
        getBoostList();
    }

    //从列表中移除被屏蔽的用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWhenBlock(UserBlockEvent userBlockEvent) {
        // The return right after remove stops the iteration, so the loop never advances on the
        // list it just changed; only the first entry with a matching id is removed.
        if (userBlockEvent != null && allBoostAdapter.getData() != null && allBoostAdapter.getData().size() > 0) {
            List<UserProfileItemBean> userProfileItemBeans = allBoostAdapter.getData();
            for (UserProfileItemBean userProfileItemBean : allBoostAdapter.getData()) {
                if (userBlockEvent.userId.equals(userProfileItemBean.getUsr_id())) {
                    userProfileItemBeans.remove(userProfileItemBean);
                    allBoostAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
