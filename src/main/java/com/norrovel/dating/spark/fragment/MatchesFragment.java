/*
 * Shows the user's matches in a two-column grid with pull-to-refresh and load-more paging. A
 * refresh requests page 0 and replaces mListBean, while load-more requests the next page and
 * appends to it. Both paths mark unseen users, drop matches that were chatted or expired, and
 * recompute divider flags. mListBean backs the adapter and is also changed by the long-press
 * unmatch and by event-bus subscribers. showView switches between the grid and an empty-state
 * view.
 */
package com.norrovel.dating.spark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.adapter.LetsmeetMatchesAdapter;
import com.norrovel.dating.spark.adapter.MatchesListAdapter;
import com.norrovel.dating.spark.decoration.MatcheItemDecoration;
import com.norrovel.dating.spark.http.HttpApiClient;
import com.norrovel.dating.spark.listener.OnLetMeetScrollListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MatchesFragment extends BaseFragment {

    @BindViewById(id = "match_recyclerView")
    private XRecyclerView mRecyclerView;
    private MatchesListAdapter mMatchesAdapter;
    /**
     * Same list instance the adapter was built with, so each change here needs
     * notifyDataSetChanged to appear in the grid.
     */
    protected final List<UserProfileItemBean> mListBean = new ArrayList<>();
    /**
     * Comma-terminated ids from the last refresh's unsee list, for example "5,9,". It is rebuilt
     * only on refresh, and load-more pages are checked against it.
     */
    String unSeeUserIds = "";
    @BindViewById(id = "mProgressCombineView")
    private ProgressCombineView mProgressCombineView;

    /**
     * Page index sent to meetMyMatched; refresh sets it to 0, and each load-more increments it
     * before requesting.
     */
    private int pageNum = 0;
    /**
     * When true, a refresh inserts a placeholder item with user id "-1"; click and long-press
     * handlers ignore that item.
     */
    private boolean showBoost = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before the view exists so the @Subscribe handlers below receive events.
        EventUtils.registerEventBus(this);
        return inflater.inflate(R.layout.fragment_matches, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // 10dp gap; first two adapter positions skipped (offset 1 plus header), matching the
        // two-column grid set up here.
        MatcheItemDecoration matcheItemDecoration = new MatcheItemDecoration(
                ScreenUtils.dip2px(mActivity, 10), 1, true);
        mRecyclerView.addItemDecoration(matcheItemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mMatchesAdapter = new MatchesListAdapter(getActivity(), mListBean);
        setItemClickListener();
        OnLetMeetScrollListener onLetMeetScrollListener = new OnLetMeetScrollListener(true, true);
        mRecyclerView.addOnScrollListener(onLetMeetScrollListener);
        mRecyclerView.setAdapter(mMatchesAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                sendRefreshHttp();
            }

            @Override
            public void onLoadMore() {
                pushLoadMore();
            }
        });
        // Starts the first load right away; onResume reads the loading state to avoid firing a
        // second refresh.
        sendRefreshHttp();
        mProgressCombineView.showLoading();
    }

    private void setItemClickListener() {
        mMatchesAdapter.setOnRecyclerViewListener(new MatchesListAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The "-1" placeholder has no profile to open.
                if (mListBean.get(position).getUsr_id().equals("-1")) {
                    return;
                }
                // Marks the match as seen locally so its unseen state clears before the profile
                // opens.
                mListBean.get(position).setSeen(true);
                mMatchesAdapter.notifyDataSetChanged();
                IntentUtils.toUserProfile(mContext, mListBean.get(position), "OPEN_FROM_SPARK_MATCH");
            }

            @Override
            public boolean onItemLongClick(int position) {
                if (mListBean.get(position).getUsr_id().equals("-1")) {
                    return false;
                }
                final UserProfileItemBean item = mListBean.get(position);
                CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
                confirmDialog.builder()
                        .setCanceledOnTouchOutside(true)
                        .setMsg(ViewUtils.getString(R.string.unmatch_this_memeber_))
                        .setNegativeButton(ViewUtils.getString(R.string.No), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        })
                        .setPositiveButton(ViewUtils.getString(R.string.Yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // The item is captured when the dialog opens, and onSuccess removes that
                                // object rather than an index.
                                UserProfileItemBean data = item;
                                // Removal happens only on success; on error or failure the item
                                // stays and a toast is shown.
                                HttpApiClient.unMatch(data.getUsr_id(), true).enqueue(new CustomCallBack<BaseBean>() {
                                    @Override
                                    public void onSuccess(Call<BaseBean> call, BaseBean response) {
                                        // the list may have changed while the request was running
                                        mListBean.remove(data);
                                        mMatchesAdapter.notifyDataSetChanged();
                                        showView();
                                        // This fragment also subscribes to LetMeetRemoveEvent in
                                        // removeUser; since the object was just removed, that
                                        // handler only drops another entry with the same id if one
                                        // exists.
                                        EventUtils.post(new LetMeetRemoveEvent(data.getUsr_id()));
                                    }

                                    @Override
                                    public void onError(BaseBean error) {
                                        ToastUtils.textToast(mContext, ViewUtils.getString(R.string.Something_went_wrong_please_try_again));
                                    }

                                    @Override
                                    public void onFailure(Call<BaseBean> call, Throwable e) {
                                        super.onFailure(call, e);
                                        ToastUtils.textToast(mContext, ViewUtils.getString(R.string.Something_went_wrong_please_try_again));
                                    }
                                });
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    /**
     * Latest requests, kept so onDestroy can cancel them; each new request overwrites the field.
     */
    Call<VisitorBean> meetMyMatchedLoadMoreCall;
    Call<VisitorBean> meetMyMatchedRefreshCall;

    @Override
    public void onDetach() {
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        if (meetMyMatchedLoadMoreCall != null) {
            meetMyMatchedLoadMoreCall.cancel();
        }
        if (meetMyMatchedRefreshCall != null) {
            meetMyMatchedRefreshCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLoading = mProgressCombineView != null && mProgressCombineView.isLoading();
        // Re-requests only when nothing is listed and no load is showing, for example when
        // returning after an empty result.
        if (mListBean.isEmpty() && !isLoading) {
            mRecyclerView.refresh();
        }
    }

    /**
     * 重置参数
     */
    private void reSetParams() {
        pageNum = 0;
    }

    /**
     * 刷新请求
     */
    private void sendRefreshHttp() {
        mRecyclerView.setVisibility(View.VISIBLE);
        reSetParams();
        // Refresh always asks for page 0.
        meetMyMatchedRefreshCall = HttpApiClient.meetMyMatched(pageNum);
        meetMyMatchedRefreshCall.enqueue(new CustomCallBack<VisitorBean>() {
            @Override
            public void onSuccess(Call<VisitorBean> call, VisitorBean response) {
                StringBuilder ids = new StringBuilder();
                // Builds a comma-terminated id string: unseen ids 5 and 9 give "5,9,".
                for (int i = 0; i < response.getUnsee_list().size(); i++) {
                    ids.append(response.getUnsee_list().get(i).getUsr_id()).append(",");
                }
                unSeeUserIds = ids.toString();
                // Resets the page again so the next load-more asks for page 1, even if load-more
                // raised pageNum while this request ran.
                reSetParams();
                mListBean.clear();
                LetsmeetMatchesAdapter.initShowTime();
                // Unseen entries are added before seen ones, so they lead the grid.
                mListBean.addAll(dealUnsee(response.getUn_see()));
                // add(2, …) needs at least two seen entries; with exactly two, the placeholder
                // ends up last among them.
                if (showBoost && response.getHad_see().size() >= 2) {
                    UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
                    userProfileItemBean.setUsr_id("-1");
                    response.getHad_see().add(2, userProfileItemBean);
                }
                mListBean.addAll(response.getHad_see());

                handleMatchExpirationLogic();

                // After a successful refresh, the cached new-meet count is set to 0 and a
                // NoticeEvent is posted.
                App.getInstance().cache_noticeBean.setNew_meet_count(0);
                dealDivideLine(mListBean);

                EventUtils.post(new NoticeEvent());
                mMatchesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(Call<VisitorBean> call) {
                super.onFinish(call);
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                showView();
            }

            @Override
            public void onFailure(Call<VisitorBean> call, Throwable t) {
                super.onFailure(call, t);
                // With items already listed the content stays; with an empty list a network error
                // view is shown, and its retry restarts a refresh.
                if (!mListBean.isEmpty()) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            sendRefreshHttp();
                        }
                    });
                }
            }

            @Override
            public void onError(BaseBean error) {
                showView();
            }
        });
    }

    /**
     * 移除chat_expiration的匹配对
     */
    private void handleMatchExpirationLogic() {
        // First pass drops every match whose is_chatted is 1.
        synchronized (mListBean) {
            Iterator<UserProfileItemBean> iterator = mListBean.iterator();
            while (iterator.hasNext()) {
                UserProfileItemBean uBean = iterator.next();
                if (uBean.getIs_chatted() == 1) {
                    iterator.remove();
                }
            }
        }
        // The manager is looked up by route name and may be null, in which case only the chatted
        // filter applies.
        MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (messageManager != null && messageManager.getExpiredMatchUserList() != null) {
            String[] expireds = messageManager.getExpiredMatchUserList();
            Iterator<UserProfileItemBean> i = mListBean.iterator();
            while (i.hasNext()) {
                UserProfileItemBean uBean = i.next();
                for (String uId : expireds) {
                    if (uId.equals(uBean.getUsr_id())) {
                        i.remove();
                    }
                }
            }
        }
    }

    /**
     * 加载更多
     */
    private void pushLoadMore() {
        // Pre-increment: after a refresh the first load-more requests page 1; the page stays
        // advanced even if the request fails.
        meetMyMatchedLoadMoreCall = HttpApiClient.meetMyMatched(++pageNum);
        meetMyMatchedLoadMoreCall.enqueue(new CustomCallBack<VisitorBean>() {
            @Override
            public void onSuccess(Call<VisitorBean> call, VisitorBean response) {
                // Only this page is appended, but the filtering and divider steps below walk the
                // whole list, earlier pages included.
                mListBean.addAll(dealUnsee(response.getUn_see()));
                mListBean.addAll(response.getHad_see());
                handleMatchExpirationLogic();
                dealDivideLine(mListBean);
                mMatchesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(Call<VisitorBean> call) {
                super.onFinish(call);
                mRecyclerView.loadMoreComplete();
                showView();
            }

            @Override
            public void onFailure(Call<VisitorBean> call, Throwable t) {
                super.onFailure(call, t);
                // Any load-more failure shows the network error even when items are listed; retry
                // refreshes from page 0.
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        sendRefreshHttp();
                    }
                });
            }

            @Override
            public void onError(BaseBean error) {
                showView();
            }
        });
    }

    /**
     * 处理分割线显示
     */
    private void dealDivideLine(List<UserProfileItemBean> list) {
        // Every item but the last gets a divider; for 3 items the flags are true, true, false, and
        // an empty list is left untouched.
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                list.get(i).setHasDivideLine(true);
            } else {
                list.get(i).setHasDivideLine(false);
            }
        }
    }

    /**
     * 数据和错误页面切换
     */
    private void showView() {
        // Empty list shows the custom view with the empty-match tip; otherwise the grid content is
        // shown.
        if (mListBean.isEmpty()) {
            mProgressCombineView.showCustom();
            ((TextView) mProgressCombineView.findViewById(R.id.tvPlaySparkTip)).setText(ViewUtils.getString(R.string.match_empty_tip));
        } else {
            mProgressCombineView.showContent();
        }

    }

    /**
     * Changes the given beans in place and returns the same list; it only ever sets seen to false,
     * never to true.
     */
    private List<UserProfileItemBean> dealUnsee(List<UserProfileItemBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            // match whole ids in the comma separated list
            if (("," + unSeeUserIds).contains("," + beans.get(i).getUsr_id() + ",")) {
                beans.get(i).setSeen(false);
            }
        }
        return beans;
    }


    @OnClickEvent(ids = "button_discover")
    public void mButtonBrowseClick(View v) {
        // Posts a switch to the LET_MEET menu item and a LetsMeetCoolingEvent, then finishes the
        // host activity.
        EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.LET_MEET));
        EventUtils.post(new LetsMeetCoolingEvent(1));
        mActivity.finish();
    }

    @Subscribe
    public void updateWinkState(UserWinkEvent event) {
        // Updates only the first entry with that id, and only when its wink state differs, so an
        // unchanged state causes no redraw.
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId) && event.winkState != mListBean.get(i).getIsWinked()) {
                mListBean.get(i).setIsWinked(event.winkState);
                mMatchesAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void removeUser(LetMeetRemoveEvent letMeetRemoveEvent) {
        // Removes only the first entry with the given id, and shows the empty state if that
        // empties the list.
        Iterator<UserProfileItemBean> iterator = mListBean.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUsr_id().equals(letMeetRemoveEvent.user_id)) {
                iterator.remove();
                mMatchesAdapter.notifyDataSetChanged();
                if (mListBean.isEmpty()) {
                    showView();
                }
                break;
            }
        }
    }

    @Subscribe
    public void userBlock(UserBlockEvent event) {
        // Same as removeUser, but keyed on the blocked user's id.
        Iterator<UserProfileItemBean> iterator = mListBean.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUsr_id().equals(event.userId)) {
                iterator.remove();
                mMatchesAdapter.notifyDataSetChanged();
                if (mListBean.isEmpty()) {
                    showView();
                }
                break;
            }
        }
    }

    @Subscribe
    public void updateMessageIcon(UpdateMessageIconEvent event) {
        // A new message sets is_chatted to 1 (no redraw if it is already 1), and a delete resets
        // it to 0. The entry stays listed until the next refresh or load-more filters chatted
        // matches out.
        for (int i = 0; i < mListBean.size(); i++) {
            if (mListBean.get(i).getUsr_id().equals(event.userId)) {
                if (!event.isDelete) {

                    if (mListBean.get(i).getIs_chatted() != 1) {
                        mListBean.get(i).setIs_chatted(1);
                        mMatchesAdapter.notifyDataSetChanged();
                    }
                } else {
                    mListBean.get(i).setIs_chatted(0);
                    mMatchesAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Subscribe
    public void updateUserLike(UserLikeEvent event) {
        // Any like event reloads the whole list from page 0.
        sendRefreshHttp();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Logs the page view only when the fragment becomes visible, not when it is hidden.
        if (isVisible) {
            AnalyticsHelper.logEvent("Matches_List_Page_View");
        }
    }
}
