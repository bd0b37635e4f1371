/*
 * Shows a paged list of the users who liked one activity, using the id read from the intent.
 * initUI registers for events, sets up the pull-to-refresh list and asks it to refresh. onRefresh
 * and onLoadMore pass through an isLoading guard, set the mode and call httpGetLikeList, whose
 * callback replaces or extends likeBeanList before notifying the adapter. A block event removes
 * the blocked user's row. The screen closes once the list is empty, and onDestroy unregisters from
 * events and cancels the last request.
 */
package com.norrovel.dating.moments.activity;

import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentLikeBean;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.adapter.ActivityLikeListAdapter;
import com.norrovel.dating.moments.http.HttpApiClient;
import com.norrovel.dating.moments.model.MomentLikeListBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@BindLayoutById(layoutId = "moment_like_list")
public class LikeListActivity extends ToolbarActivity implements XRecyclerView.LoadingListener {
    /**
     * Intent extra key for the activity id that is sent with every page request.
     */
    public static final String EXTRA_ACTIVITY_ID = "activity_id";

    @BindViewById(id = "rvLikeList")
    private XRecyclerView rvLikeList;

    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;

    /**
     * Allows only one request at a time: it is set before a request starts and cleared in every
     * callback path.
     */
    private volatile boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Handed to the adapter, which is notified after each change this class makes to the list.
     */
    protected List<MomentLikeBean> likeBeanList = new ArrayList<>();

    private String activityId;
    /**
     * Zero-based page to request next: a refresh resets it to 0 and each request moves it forward.
     */
    private int pageNum = 0;
    /**
     * Tells the callback whether to replace the rows and stop the refresh indicator, or to append
     * rows and stop the load-more indicator.
     */
    private boolean isRefresh = true;
    private ActivityLikeListAdapter mActivityLikeListAdapter;
    /**
     * Holds the most recent request so onDestroy can cancel it.
     */
    Call call1;
    /**
     * Divider thickness passed to RecyclerViewDivider.
     */
    private final int VERTICAL_ITEM_SPACE = 2;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void getExtraData() {
        activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
    }

    @Override
    protected void initUI() {
        // Registered here and unregistered in onDestroy, so onBlockEvent only receives events
        // between these two calls.
        EventUtils.registerEventBus(this);
        linearLayoutManager = new LinearLayoutManager(mActivity);

        rvLikeList.setLayoutManager(linearLayoutManager);
        rvLikeList.setArrowImageView(R.drawable.iconfont_downgrey);
        rvLikeList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, VERTICAL_ITEM_SPACE, R.color.list_divider_default_color));

        mActivityLikeListAdapter = getLikeListAdapter();

        rvLikeList.setAdapter(mActivityLikeListAdapter);
        rvLikeList.setLoadingMoreEnabled(true);
        rvLikeList.setLoadingListener(this);
        // Asks the list to refresh, which starts loading the first page.
        rvLikeList.refresh();
    }

    public ActivityLikeListAdapter getLikeListAdapter() {
        return new ActivityLikeListAdapter(mActivity, likeBeanList);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Null when no request has been made yet.
        if (call1 != null) {
            call1.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        mToolbar.setTitle("");
        setCenterTitle(R.string.Activity_like_list_title);
    }

    /** 获取点赞列表 */
    private void httpGetLikeList() {
        // Sends the current page and then advances pageNum, so the next load-more asks for the
        // page after it. The counter is stepped back when the call fails.
        call1 = HttpApiClient.getActivityLikeList(activityId, pageNum++, 15, "1");
        call1.enqueue(new CustomCallBack<MomentLikeListBean>() {
            @Override
            public void onSuccess(Call<MomentLikeListBean> call, MomentLikeListBean response) {
                isLoading = false;
                if (isRefresh) {
                    rvLikeList.refreshComplete();
                    // The old rows are cleared only when the new page arrives, so the previous
                    // list stays visible while the request runs.
                    likeBeanList.clear();
                } else {
                    rvLikeList.loadMoreComplete();
                }
                likeBeanList.addAll(response.getRes());
                mActivityLikeListAdapter.notifyDataSetChanged();
                // The content view is shown only when the adapter reports at least one item, so an
                // empty first page leaves the progress view as it was.
                if (mActivityLikeListAdapter.getItemCount() > 0) {
                    mProgressCombineView.showContent();
                }
            }

            @Override
            public void onError(BaseBean response) {
                // On an error or a failed call the list stays as it is; only the indicator is
                // stopped.
                isLoading = false;
                // Undoes the increment from the request. For example, page 1 fails: pageNum goes
                // back from 2 to 1, and the next load-more asks for page 1 again.
                pageNum--;
                if (isRefresh) {
                    rvLikeList.refreshComplete();
                } else {
                    rvLikeList.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<MomentLikeListBean> call, Throwable t) {
                super.onFailure(call, t);
                // Sends a failed call through the same cleanup as an error response.
                onError(null);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Starts again from page 0, and the success callback then replaces the whole list.
            pageNum = 0;
            isRefresh = true;
            httpGetLikeList();
        } else {
            // When a request is already running, the pull indicator is stopped right away rather
            // than left waiting.
            rvLikeList.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // pageNum is not touched here, so load-more asks for the page after the last one
            // requested.
            isRefresh = false;
            httpGetLikeList();
        } else {
            rvLikeList.loadMoreComplete();
        }
    }

    /**
     * 拉黑后移除
     */
    @Subscribe
    public void onBlockEvent(UserProfileBlockEvent blockEvent) {
        // Events with any other action are ignored.
        if (!blockEvent.action.equals("action_block_user")) {
            return;
        }
        if (likeBeanList != null) {
            for (int i = 0; i < likeBeanList.size(); i++) {
                // Compares user ids, so a row is matched by user, not by object.
                if (likeBeanList.get(i).getUsr_id().equals(blockEvent.userProfileItemBean.getUsr_id())) {
                    likeBeanList.remove(i);
                    if (rvLikeList != null) {
                        mActivityLikeListAdapter.notifyDataSetChanged();
                    }
                    // Only the first matching row is removed, and stopping here also avoids going
                    // on with shifted indices after the removal.
                    break;
                }
            }
        }
        // Runs after any block event, even one that matched no row, so the screen closes whenever
        // the list is empty at that moment, for example after the last liker is blocked.
        if (likeBeanList == null || likeBeanList.size() == 0) {
            finish();
        }
    }
}
