/*
 * Shows the users who viewed the current user, loading them page by page from the visitor endpoint
 * and keeping the cached viewed counts in step. A refresh records the unseen ids as a
 * comma-terminated string, rebuilds the list from the unseen group followed by the seen group, and
 * sortList marks the listed ids unseen; load-more appends further pages the same way. Taps, long
 * presses and the upgrade button branch on whether the user is golden or a resource flag lets
 * standard members see the list. showView refreshes the notice counts and then picks the empty
 * page, the plain list, or the list with an upgrade button, while event-bus subscribers remove
 * blocked users and react to gold status.
 */
package com.norrovel.dating.connection.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.ConnectionBaseAdapter;
import com.norrovel.dating.connection.adapter.ViewedMeAdapter;
import com.norrovel.dating.connection.callback.OnPageLoadedListener;
import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.lib.adapter.BaseAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UpdateNoticeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.DiscountBannerView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 看过我的用户列表
 */
public class ViewedFragment extends DataLoadFragment<FavoriteBean, UserProfileItemBean> {
    /**
     * Recycler view holding the visitor rows; onRefresh and onLoadMore end its pull-to-refresh and
     * load-more states.
     */
    @BindViewById(id = "visitor_recycler_view")
    private XRecyclerView mXRecyclerView;
    @BindViewById(id = "mProgressCombineView")
    protected ProgressCombineView mProgressCombineView;
    @BindViewById
    private FrameLayout flContainer;
    @BindViewById
    private DiscountBannerView discountBannerView;
    @BindViewById
    public Button btnUpgrade;
    @BindViewById
    protected TextView tvVisitTip;
    //用户自动刷新对数据进行处理
    private boolean isAutoRefresh;
    /**
     * When set, it receives a NoticeEvent after the cached counts change; it is cleared in
     * onDetach and onDestroy.
     */
    private OnPageLoadedListener mListener;
    /**
     * Kept next to the base adapter so onHiddenChanged and updateGoldStatus can redraw it or
     * switch it to golden mode.
     */
    private ViewedMeAdapter viewedMeAdapter;

    /**
     * Leaves mListener null, so goToUserProfile posts its NoticeEvent on the event bus instead.
     */
    public ViewedFragment() {
    }

    public ViewedFragment(OnPageLoadedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Requests the page in mPageNum, which onRefresh sets to 0 first; onLoadMore builds its own
     * call instead.
     */
    @Override
    protected Call getRequestConnectionsCall() {
        return RestClient.getVisitorList(mPageNum);
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected XRecyclerView getRecyclerView() {
        return mXRecyclerView;
    }

    /**
     * The golden flag is read once here; updateGoldStatus can switch it on later.
     */
    @Override
    protected ConnectionBaseAdapter getAdapter() {
        viewedMeAdapter = new ViewedMeAdapter(getActivity(), connectionsList, App.getUser_2().isGolden());
        return viewedMeAdapter;
    }

    /**
     * On becoming visible, logs a page view tagged Premium or Standard and redraws the rows so
     * seen flags changed elsewhere show up.
     */
    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            Map<String, String> specialParams = new HashMap<>();
            specialParams.put("User State", App.getUser_2().isGolden() ? "Premium" : "Standard");
            AnalyticsHelper.logEvent("Contacts_Viewed me_Page_View", specialParams);

            if (viewedMeAdapter != null) {
                viewedMeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Vertical list using the recycler view's pull-to-refresh arrow icon.
     */
    @Override
    protected void initLayoutManager() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitors, container, false);
    }

    /**
     * Registers for event-bus events so the subscribers below receive them. initAdapter runs after
     * super.viewCreated and relies on mBaseAdapter being set by then.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        EventUtils.registerEventBus(this);

        discountBannerView.setDiscountDataType(ViewUtils.getString(R.string.discount_view_me_type));
        initAdapter();
        // Tapping the upgrade button logs the touch and opens the upgrade page with the
        // visitor-list banner source.
        if (btnUpgrade != null) {
            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Contacts_Viewed me_Card_Touch");
                    IntentUtils.goToUpgrade(mActivity, "Contacts_Viewed me_Card_Touch", "PAYMENT_BANNER_INDEX_VISITOR_ALL");
                }
            });
        }
    }

    /**
     * A tap opens the profile for golden users, for unlocked items (getUnlocked() == 1), or when
     * standard_member_can_see_visit_list is true; otherwise it opens the upgrade page. A long
     * press offers deletion.
     */
    protected void initAdapter() {
        //item被点击
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<UserProfileItemBean>() {
            @Override
            public void onItemClick(View view, UserProfileItemBean bean, int position) {
                if (!getUser().isGolden() && bean.getUnlocked() != 1 && !ViewUtils.getBoolean(R.bool.standard_member_can_see_visit_list)) {
                    AnalyticsHelper.logEvent("Visited_Me_Card");
                    // Prefers the icon and falls back to the full picture; stays empty when the
                    // item has no picture.
                    String icon = "";
                    if (bean.getPicture() != null) {
                        icon = !TextUtils.isEmpty(bean.getPicture().getIcon()) ? bean.getPicture().getIcon() : bean.getPicture().getPicture();
                    }
                    IntentUtils.goToUpgrade(mActivity, "Visited_Me_Card", "PAYMENT_BANNER_INDEX_VISITOR_ITEM", icon, bean.getGender(), false);
                } else {
                    goToUserProfile(bean, view);
                    // Marked seen only after goToUserProfile, because that method lowers the new
                    // count only while the item is still unseen.
                    bean.setSeen(true);
                }
            }
        });
        //item被长点击
        mBaseAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener<UserProfileItemBean>() {
            @Override
            public void onItemLongClick(View view, UserProfileItemBean bean, int position) {
                showDeleteDialog(bean);
            }
        });
    }

    /**
     * 跳转到用户详情页
     */
    protected void goToUserProfile(final UserProfileItemBean bean, final View view) {
        // Opens the profile first, then lowers the cached new count by one for an unseen item. The
        // count >= 0 check floors it at zero: with new_count 0 the result -1 is discarded and no
        // event is sent.
        IntentUtils.toUserProfile(mContext, bean, "OPEN_FROM_CONTACTS_VISITORS");
        if (!bean.isSeen()) {
            int count = App.getInstance().cache_noticeBean.getViewed_count().getNew_count() - 1;
            if (count >= 0) {
                App.getInstance().cache_noticeBean.getViewed_count().setNew_count(count);
                // Either the page listener or the event bus gets the NoticeEvent, never both.
                if (mListener != null) {
                    mListener.onPageLoaded(new NoticeEvent());
                } else {
                    EventUtils.post(new NoticeEvent());
                }
            }
        }
    }

    /**
     * 显示是否确定删除该条
     */
    protected void showDeleteDialog(final UserProfileItemBean item) {
        // Deletion is offered only to golden users and only while isCanDelete is true; onRefresh
        // and onLoadMore clear it while their request is in flight and set it again in onFinish.
        if (getUser().isGolden() && isCanDelete) {
            new CustomAlertDialog(getActivity()).builder()
                    .setCanceledOnTouchOutside(true)
                    .setMsg(R.string.Connnection_Confirm_Deletion)
                    .setPositiveButton(R.string.Yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The local list and counts change only in onSuccess, so a failed
                            // request leaves the row in place.
                            RestClient.removeVisitor(item.getUsr_id()).enqueue(new CustomCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                                    // An unseen visitor also lowers the new count with the same
                                    // floor at zero; here no event-bus fallback is used when
                                    // mListener is null.
                                    if (!item.isSeen()) {
                                        int count = App.getInstance().cache_noticeBean.getViewed_count().getNew_count() - 1;
                                        if (count >= 0) {
                                            App.getInstance().cache_noticeBean.getViewed_count().setNew_count(count);
                                            if (mListener != null) {
                                                mListener.onPageLoaded(new NoticeEvent());
                                            }
                                        }
                                    }
                                    connectionsList.remove(item);
                                    // dealTime runs over the whole list again after the removal,
                                    // and its result replaces connectionsList.
                                    connectionsList = dealTime(connectionsList);
                                    // Total visitors drops by one, floored at zero like the new
                                    // count.
                                    int count = App.getInstance().cache_noticeBean.getViewed_count().getTotal() - 1;
                                    if (count >= 0) {
                                        App.getInstance().cache_noticeBean.getViewed_count().setTotal(count);
                                    }
                                    //remove item
                                    mBaseAdapter.notifyDataSetChanged();
                                    // Re-evaluates the page, so removing the last visitor while
                                    // the count is "0" brings up the empty page.
                                    showView();
                                }

                                @Override
                                public void onError(BaseBean bean) {
                                    // Shows the server message only when one is present.
                                    if (bean != null && !TextUtils.isEmpty(bean.errmsg)) {
                                        ToastUtils.textToast(App.getInstance(), bean.errmsg);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseBean> call, Throwable t) {
                                    super.onFailure(call, t);
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.No, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    @Override
    public void onRefresh() {
        // Bails out when detached, because the callbacks below touch the fragment's views.
        if (getActivity() == null) {
            return;
        }
        isCanDelete = false;
        mPageNum = 0;
        requestConnectionsCall = getRequestConnectionsCall();
        requestConnectionsCall.enqueue(new CustomCallBack<VisitorBean>() {
            @Override
            public void onSuccess(Call<VisitorBean> call, VisitorBean responseBean) {
                // Counts are reset only on a user-driven refresh: skipped while the progress view
                // is loading or when isAutoRefresh is set. For golden users new_count becomes 0;
                // the listener is told either way.
                if (!mProgressCombineView.isLoading() && !isAutoRefresh) {
                    if (App.getUser_2().isGolden()) {
                        App.getInstance().cache_noticeBean.getViewed_count().setNew_count(0);
                    }
                    if (mListener != null) {
                        mListener.onPageLoaded(new NoticeEvent());
                    }
                }

                // Builds the comma-terminated id string, e.g. ids 12 and 7 give "12,7,"; it must
                // be stored before sortList runs below, since sortList reads it.
                StringBuffer unsee_users = new StringBuffer();
                for (int i = 0; i < responseBean.getUnsee_list().size(); i++) {
                    unsee_users.append(responseBean.getUnsee_list().get(i).getUsr_id());
                    unsee_users.append(",");
                }
                unsee_user_ids = unsee_users.toString();
                // The list is rebuilt from scratch, so a refresh drops every page loaded earlier.
                connectionsList.clear();
                List<UserProfileItemBean> list = sortList(responseBean.getUn_see(), responseBean.getHad_see());
                connectionsList.addAll(list);
                connectionsList = dealTime(connectionsList);
                mBaseAdapter.notifyDataSetChanged();
                //可以下拉加载更多
                mXRecyclerView.setLoadingMoreEnabled(true);

                // Cleared after each successful load so only the refresh it was set for skips the
                // count reset.
                isAutoRefresh = false;
            }

            @Override
            public void onError(BaseBean bean) {
                // A server-side error swaps the content for a network-error page whose retry shows
                // loading and refreshes again.
                ViewedFragment.this.mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        onRefresh();
                    }
                });
            }

            @Override
            public void onFailure(Call<VisitorBean> call, Throwable t) {
                super.onFailure(call, t);
                // On a transport failure, rows already shown stay visible; only an empty list gets
                // the retry page.
                if (connectionsList != null && connectionsList.size() > 0) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            onRefresh();
                        }
                    });
                }
            }

            @Override
            public void onFinish(Call<VisitorBean> call) {
                // Runs after success or failure: ends the pull animation, re-evaluates the page
                // and allows deletion again.
                super.onFinish(call);
                mRecyclerView.refreshComplete();
                showView();
                isCanDelete = true;
            }
        });
    }

    @Override
    public void onLoadMore() {
        isCanDelete = false;
        // The page number is the adapter's item count plus one, e.g. 20 items requests 21;
        // mPageNum is not used or advanced here.
        requestConnectionsCall = RestClient.getVisitorList(mBaseAdapter.getItemCount() + 1);
        requestConnectionsCall.enqueue(new CustomCallBack<VisitorBean>() {
            @Override
            public void onSuccess(Call<VisitorBean> call, VisitorBean value) {
                List<UserProfileItemBean> list = sortList(value.getUn_see(), value.getHad_see());
                // An empty merged page marks the end, so load-more and the bottom footer are
                // turned off.
                if (list.size() <= 0) {
                    //完全加载了所有信息
                    mXRecyclerView.setLoadingMoreEnabled(false);
                    mBaseAdapter.setHasBottom(false);
                }
                connectionsList.addAll(list);
                connectionsList = dealTime(connectionsList);
                mBaseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BaseBean bean) {

            }

            @Override
            public void onFinish(Call<VisitorBean> call) {
                super.onFinish(call);
                mRecyclerView.loadMoreComplete();
                isCanDelete = true;
            }
        });
    }

    /**
     * Joins the unseen and seen groups, either of which may be null, and clears the seen flag on
     * each item whose id appears in unsee_user_ids; other items keep the flag they arrived with.
     */
    private List<UserProfileItemBean> sortList(List<UserProfileItemBean> un_see, List<UserProfileItemBean> had_see) {
        List<UserProfileItemBean> temList = new ArrayList<>();
        if (un_see != null) {
            temList.addAll(un_see);
        }
        if (had_see != null) {
            temList.addAll(had_see);
        }
        // unsee_user_ids is a comma-terminated list; match whole ids only
        String unseeIds = "," + unsee_user_ids;
        for (int i = 0; i < temList.size(); i++) {
            if (unseeIds.contains("," + temList.get(i).getUsr_id() + ",")) {
                temList.get(i).setSeen(false);
            }
        }
        return temList;
    }

    /**
     * The page is chosen only after the notice counts are updated. The empty page needs both no
     * rows and a count of "0"; otherwise the list shows, and for users who may not see it the
     * button offers the half-price wording while a discount countdown runs and the half-price
     * cache flag is false.
     */
    @Override
    public void showView() {
        new UpdateNoticeUtils(new UpdateNoticeUtils.OnUpdateFinishListener() {
            @Override
            public void onFinish() {
                String count = getNewCount();
                //activity 是空的时候不做任何处理
                if (getActivity() == null || mBaseAdapter == null) {
                    return;
                }
                if (connectionsList.size() == 0 && "0".equals(count)) {
                    mRecyclerView.setVisibility(View.GONE);
                    mProgressCombineView.showCustom();
                    showEmptyPageWording();
                    btnUpgrade.setVisibility(View.GONE);
                } else {
                    mProgressCombineView.showContent();
                    // Parsed as (user present and golden) or flag, so the flag alone hides the
                    // button.
                    if (getUser() != null && getUser().isGolden() || ViewUtils.getBoolean(R.bool.standard_member_can_see_visit_list)) {
                        btnUpgrade.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (DiscountCountDownUtils.getInstance().getCurrentRemain() > 0 && !CacheUtils.getInstance().getPayHalfPriceCache()) {
                            btnUpgrade.setText(ViewUtils.getString(R.string.save_percent_50));
                        } else {
                            btnUpgrade.setText(ViewUtils.getString(R.string.string_who_viewed_me));
                        }
                        btnUpgrade.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).uptateNotice();
    }

    /**
     * Only the title is set; the views are looked up through the progress view on each call.
     */
    private void showEmptyPageWording() {
        TextView emptyTip = (TextView) mProgressCombineView.findViewById(R.id.empty_tip);
        TextView emptyHintTip = (TextView) mProgressCombineView.findViewById(R.id.empty_hint_tip);
        TextView btnBrowse = (TextView) mProgressCombineView.findViewById(R.id.btnBrowse);

        emptyTip.setText(ViewUtils.getString(R.string.connection_no_vistor_title));
    }

    /**
     * Boost start and stop both set the empty-page title again.
     */
    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        showEmptyPageWording();
    }

    @Subscribe
    public void onStopBoostEvent(StopBoostEvent event) {
        showEmptyPageWording();
    }

    /**
     * Returns "0" when the cached counts are missing or zero. Golden users are judged by new
     * visitors, others by total: with total 5 and new 0 a standard user gets "5", a golden one
     * "0".
     */
    protected String getNewCount() {
        String count = "0";
        NoticeBean.Count con = App.getInstance().cache_noticeBean.getViewed_count();
        if (con != null) {
            if (getUser().isGolden()) {
                if (con.getNew_count() != 0) {
                    count = con.getNew_count() + "";
                }
            } else {
                if (con.getTotal() != 0) {
                    count = con.getTotal() + "";
                }
            }
        }
        return count;
    }

    /**
     * Only the block action removes the item, and removal needs the event's item to equal one in
     * the list.
     */
    @Subscribe
    public void updateListWhenBlocked(UserProfileBlockEvent event) {
        if (event == null) {
            return;
        }
        if (event.action.equals("action_block_user")) {
            connectionsList.remove(event.userProfileItemBean);
            mBaseAdapter.notifyDataSetChanged();
            showView();
        }
    }

    /**
     * Removes the first row whose user id matches and stops; the page is re-evaluated only when
     * the list becomes empty.
     */
    @Subscribe
    public void userBlock(UserBlockEvent event) {
        for (int i = 0; i < connectionsList.size(); ++i) {
            if (connectionsList.get(i).getUsr_id().equals(event.userId)) {
                connectionsList.remove(i);
                mBaseAdapter.notifyDataSetChanged();
                if (connectionsList.size() == 0) {
                    showView();
                }
                return;
            }
        }
    }

    /**
     * Scrolls to the top only while the fragment is really visible and the menu event carries
     * NONE.
     */
    @Subscribe
    public void goTop(MainMenuItemClickEvent event) {
        if (event != null && mRecyclerView != null && realVisible() && event.menuItem == MainMenuItemEnum.NONE) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Any gold status event re-evaluates the page; the adapter is switched to golden only when the
     * event reports gold.
     */
    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent event) {
        showView();
        if (viewedMeAdapter != null && event != null && event.isGold) {
            viewedMeAdapter.setGolden(true);
        }
    }

    /**
     * Dropping the listener here means request callbacks that finish later no longer notify the
     * host.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        mListener = null;
        super.onDetach();
    }

    /**
     * Also stops the discount banner before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (discountBannerView != null) {
            discountBannerView.finish();
        }

        mListener = null;
        super.onDestroy();
    }

    /**
     * Appends the response's res items to the given list; nothing is added when it is empty.
     */
    @Override
    protected void setDatas(List<UserProfileItemBean> list, FavoriteBean value) {
        if (!value.getRes().isEmpty()) {
            list.addAll(value.getRes());
        }
    }

    /**
     * A hidden item is recorded as seen.
     */
    @Override
    protected void setHideValue(UserProfileItemBean bean) {
        bean.setSeen(true);
    }

    /**
     * The browse button on the empty page opens the main page with MATCH_RESET as the target menu
     * item.
     */
    @OnClickEvent(ids = {"btnBrowse"})
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btnBrowse) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_taeget_menu_item", MainMenuItemEnum.MATCH_RESET);
            openPage("Main", bundle);
        }
    }
}
