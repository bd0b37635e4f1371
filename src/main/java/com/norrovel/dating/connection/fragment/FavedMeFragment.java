/*
 * Shows a paged two-column grid of users who favorited the current user, fetched by
 * HttpApiClient.getFavedAtMe, and keeps the cached interested count in App.cache_noticeBean in
 * step with what the user opens or deletes. The inherited DataLoadFragment drives loading: it asks
 * getRequestConnectionsCall for the request, then hands the response to onRefreshSuccess or
 * onLoadMoreSuccess. Those mark unseen entries with dealUnsee, pass the list through dealTime and
 * notify the adapter. showView refreshes notices and then chooses between the empty page and the
 * list, with an upgrade button for standard users. EventBus subscribers patch the list when users
 * are winked, blocked, unmatched or removed elsewhere.
 */
package com.norrovel.dating.connection.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.ConnectionBaseAdapter;
import com.norrovel.dating.connection.adapter.ConnectionFaveMeAdapter;
import com.norrovel.dating.connection.callback.OnPageLoadedListener;
import com.norrovel.dating.connection.http.HttpApiClient;
import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.connection.widget.SpaceItemDecoration;
import com.norrovel.dating.lib.adapter.BaseAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UpdateNoticeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.DiscountBannerView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The first type argument is the paged server response and the second is the grid item that
 * connectionsList holds.
 */
public class FavedMeFragment extends DataLoadFragment<FavoriteBean, UserProfileItemBean> {

    @BindViewById(id = "mProgressCombineView")
    protected ProgressCombineView mProgressCombineView;
    @BindViewById
    private Button btnUpgrade;

    /**
     * Bound by the explicit view id "visitor_recycler_view", not by the field name.
     */
    @BindViewById(id = "visitor_recycler_view")
    private XRecyclerView mXRecyclerView;
    @BindViewById
    private DiscountBannerView discountBannerView;

    /**
     * Receives a NoticeEvent each time this fragment changes the cached new count or finishes a
     * user-driven refresh; it is cleared in onDetach and onDestroy.
     */
    private OnPageLoadedListener mListener;

    /**
     * Null until getAdapter runs; onResume and onHiddenChanged check it before redrawing.
     */
    ConnectionFaveMeAdapter connectionAdapterLeo;

    /**
     * Set by noticeEvent just before onRefresh, so onRefreshSuccess skips resetting the count and
     * notifying the listener for that background refresh; it is cleared at the end of
     * onRefreshSuccess.
     */
    private boolean isAutoRefresh;

    public void setListener(OnPageLoadedListener l) {
        mListener = l;
    }

    @Override
    protected Call getRequestConnectionsCall() {
        // mPageNum comes from the base class and selects which page the server returns.
        return HttpApiClient.getFavedAtMe(mPageNum);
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
        // Each call builds a new adapter over connectionsList and replaces the stored reference.
        connectionAdapterLeo = new ConnectionFaveMeAdapter(getActivity(), connectionsList, true);
        connectionAdapterLeo.setNeedHide(true);
        connectionAdapterLeo.setHasBottom(false);
        return connectionAdapterLeo;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectionAdapterLeo != null) {
            // Rebinds every card when the fragment returns to the foreground, so entries changed
            // while it was paused are redrawn.
            connectionAdapterLeo.notifyDataSetChanged();
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Only on becoming visible: logs the page-open event tagged Premium or Standard from the
        // golden flag, then redraws the cards.
        if (isVisible) {
            Map<String, String> map = new HashMap<>();
            map.put("User State", App.getUser_2().isGolden() ? "Premium" : "Standard");
            AnalyticsHelper.logEvent("Fave'd_Me_Page_Open", map);
            if (connectionAdapterLeo != null) {
                connectionAdapterLeo.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        SpaceItemDecoration itemDecoration;
        // Both branches use a 10dp gap converted to pixels; standard users get the decoration
        // built with the extra true argument.
        if (App.getUser_2().isGolden()) {
            itemDecoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1);
        } else {
            itemDecoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 10), 1, true);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faved_me, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        // Registers the @Subscribe methods below; both onDetach and onDestroy unregister them.
        EventUtils.registerEventBus(this);
        discountBannerView.setDiscountDataType(ViewUtils.getString(R.string.discount_fave_me_type));
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<UserProfileItemBean>() {
            @Override
            public void onItemClick(View view, UserProfileItemBean item, final int position) {
                // A card opens a profile for golden users, or for anyone when the
                // standard_member_can_fave_me_list resource is true; everyone else is sent to the
                // upgrade page.
                if (getUser().isGolden() || ViewUtils.getBoolean(R.bool.standard_member_can_fave_me_list)) {
                    IntentUtils.toUserProfile(mContext, item, "OPEN_FROM_CONTACTS_FAVE_ME");
                    if (!connectionsList.get(position).isSeen()) {
                        // Decrements the cached new count only for an unseen entry. The count >= 0
                        // guard stops it going negative: a stored 0 gives -1, which is neither
                        // saved nor announced.
                        int count = App.getInstance().cache_noticeBean.getInterested_count().getNew_count() - 1;
                        if (count >= 0) {
                            App.getInstance().cache_noticeBean.getInterested_count().setNew_count(count);
                            if (mListener != null) {
                                mListener.onPageLoaded(new NoticeEvent());
                            }
                        }
                    }
                    // Runs for every opened card, whether or not it was unseen.
                    mBaseAdapter.hidePoint(position);
                } else {
                    AnalyticsHelper.logEvent("My_Fave'd me_Card_Touch");
                    IntentUtils.goToUpgrade(mActivity, "My_Fave'd me_Card_Touch", "PAYMENT_BANNER_INDEX_MESSAGE");
                }
            }
        });
        mBaseAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener<UserProfileItemBean>() {
            @Override
            public void onItemLongClick(View view, final UserProfileItemBean item, final int position) {
                // Long-press deletion needs a golden user and the base-class isCanDelete flag;
                // otherwise the press is ignored.
                if (!getUser().isGolden()) {
                    return;
                }
                if (!isCanDelete) {
                    return;
                }

                new CustomAlertDialog(getActivity()).builder()
                        .setMsg(R.string.Connnection_Confirm_Deletion).setCanceledOnTouchOutside(true)
                        .setPositiveButton(R.string.Yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The server removal runs first, and the local list changes only
                                // in onSuccess, so a failed request leaves the grid as it was.
                                RestClient.removeInterestedInMe(item.getUsr_id()).enqueue(new CustomCallBack<BaseBean>() {
                                    @Override
                                    public void onSuccess(Call<BaseBean> call, BaseBean resultBean) {
                                        showView();
                                        // For a non-golden user the position is shifted down by
                                        // one. At position 0 this gives -1, and the count
                                        // decrement is then skipped.
                                        int newPosition = position;
                                        if (!App.getUser_2().isGolden()) {
                                            newPosition = position - 1;
                                        }
                                        if (newPosition >= 0 && !item.isSeen()) {
                                            int count = App.getInstance().cache_noticeBean.getInterested_count().getNew_count() - 1;
                                            if (count >= 0) {
                                                App.getInstance().cache_noticeBean.getInterested_count().setNew_count(count);
                                                if (mListener != null) {
                                                    mListener.onPageLoaded(new NoticeEvent());
                                                }
                                            }
                                        }
                                        // Removes the entry by object equality, then re-runs
                                        // dealTime before redrawing.
                                        connectionsList.remove(item);
                                        connectionsList = dealTime(connectionsList);
                                        mBaseAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(BaseBean resultBean) {
                                        // Shows the server's error message only when the response
                                        // and its errmsg are both present.
                                        if (resultBean != null && resultBean.getErrmsg() != null) {
                                            ToastUtils.textToast(resultBean.getErrmsg());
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
                            public void onClick(View view) {

                            }
                        }).show();
            }
        });

        // Wired only when view injection found the button.
        if (btnUpgrade != null) {
            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Fave_Me_Button");
                    IntentUtils.goToUpgrade(mActivity,"Fave_Me_Button", "PAYMENT_BANNER_INDEX_MESSAGE");
                }
            });
        }
    }

    @Override
    protected void onRefreshSuccess(FavoriteBean resultBean) {
        // A refresh the user started on a page that is no longer loading counts as viewing the
        // list. It zeroes the new count for golden users and notifies the listener for both tiers.
        if (!mProgressCombineView.isLoading() && !isAutoRefresh) {
            if (App.getUser_2().isGolden()) {
                App.getInstance().cache_noticeBean.getInterested_count().setNew_count(0);
            }

            if (mListener != null) {
                mListener.onPageLoaded(new NoticeEvent());
            }
        }
        // Builds a comma-terminated id string, so unseen ids 12 and 34 give "12,34,", which
        // dealUnsee then matches against.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < resultBean.getUnsee_list().size(); i++) {
            buffer.append(resultBean.getUnsee_list().get(i).getUsr_id());
            buffer.append(",");
        }
        unsee_user_ids = buffer.toString();
        // Called after unsee_user_ids is updated and before the list is replaced.
        reSetParams();
        connectionsList.clear();
        // Replaces the list contents with the first page instead of appending.
        connectionsList.addAll(dealUnsee(resultBean.getRes()));
        connectionsList = dealTime(connectionsList);
        // Re-enables load-more, which an earlier empty page may have turned off in
        // onLoadMoreSuccess.
        mRecyclerView.setLoadingMoreEnabled(true);
        mBaseAdapter.notifyDataSetChanged();
        isAutoRefresh = false;
    }

    @Override
    protected void setDatas(List<UserProfileItemBean> items, FavoriteBean resultBean) {

    }
    @Override
    protected void onLoadMoreSuccess(FavoriteBean resultBean) {
        // An empty page marks the end of the data: it hides the bottom view and stops further
        // load-more. A non-empty page is appended and the load-more spinner is closed.
        if (resultBean.getRes().size() > 0) {
            connectionsList.addAll(dealUnsee(resultBean.getRes()));
            connectionsList = dealTime(connectionsList);
            mBaseAdapter.notifyDataSetChanged();
            mRecyclerView.loadMoreComplete();
        } else {
            mBaseAdapter.setHasBottom(false);
            mBaseAdapter.notifyDataSetChanged();
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    protected void setHideValue(UserProfileItemBean userProfileItemBean) {
        // Marks the item as seen; dealUnsee is the only code here that sets it back to unseen.
        userProfileItemBean.setSeen(true);
    }
    @Override
    public void showView() {
        // The notice counts are refreshed first; all visibility choices wait for onFinish. The
        // null checks there skip the work once the fragment has lost its activity or adapter.
        new UpdateNoticeUtils(new UpdateNoticeUtils.OnUpdateFinishListener() {
            @Override
            public void onFinish() {
                String newCount = getNewCount();
                if (getActivity() == null || mBaseAdapter == null) {
                    return;
                }

                // The empty page shows only when the list is empty and getNewCount is "0". For
                // example, a standard user with an empty list and a total of 3 still sees the
                // content view and the upgrade button.
                if (connectionsList.size() == 0 && "0".equals(newCount)) {
                    mRecyclerView.setVisibility(View.GONE);
                    mProgressCombineView.showCustom();
                    showEmptyPageWording();
                    btnUpgrade.setVisibility(View.GONE);
                } else {
                    mProgressCombineView.showContent();
                    if (getUser().isGolden() || ViewUtils.getBoolean(R.bool.standard_member_can_fave_me_list)) {
                        btnUpgrade.setVisibility(View.GONE);
                    } else {
                        // Shows the 50%-off wording while the discount countdown has time left and
                        // the half-price cache flag is false; otherwise shows the plain label.
                        if (DiscountCountDownUtils.getInstance().getCurrentRemain() > 0 && !CacheUtils.getInstance().getPayHalfPriceCache()) {
                            btnUpgrade.setText(ViewUtils.getString(R.string.save_percent_50));
                        } else {
                            btnUpgrade.setText(ViewUtils.getString(R.string.string_who_faved_me));
                        }
                        btnUpgrade.setVisibility(View.VISIBLE);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }).uptateNotice();
    }

    private void showEmptyPageWording() {
        // Fills the empty_tip view found inside the progress view's custom layout.
        TextView textView = (TextView) mProgressCombineView.findViewById(R.id.empty_tip);
        textView.setText(ViewUtils.getString(com.norrovel.dating.connection.R.string.connection_nobody_favdme));
    }

    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        showEmptyPageWording();
    }

    @Subscribe
    public void onStopBoostEvent(StopBoostEvent event) {
        showEmptyPageWording();
    }

    /**
     * Golden users get the interested new_count and standard users get the interested total.
     * Either branch returns "0" when viewed_count is null or the chosen number is 0.
     */
    protected String getNewCount() {
        if (getUser().isGolden()) {
            if (App.getInstance().cache_noticeBean.getViewed_count() == null || App.getInstance().cache_noticeBean.getInterested_count().getNew_count() == 0) {
                return "0";
            } else {
                return App.getInstance().cache_noticeBean.getInterested_count().getNew_count() + "";
            }
        } else {
            if (App.getInstance().cache_noticeBean.getViewed_count() == null || App.getInstance().cache_noticeBean.getInterested_count().getTotal() == 0) {
                return "0";
            } else {
                return App.getInstance().cache_noticeBean.getInterested_count().getTotal() + "";
            }
        }
    }

    /**
     * Changes the given list in place and returns it. It only ever sets entries to unseen, so
     * every other entry keeps the seen state from the server.
     */
    private List<UserProfileItemBean> dealUnsee(List<UserProfileItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Both strings are wrapped in commas, so only whole ids match. With "12,34,", the text
            // ",12,34," contains ",34," but not ",2,".
            if (("," + unsee_user_ids).contains("," + list.get(i).getUsr_id() + ",")) {
                list.get(i).setSeen(false);
            }
        }
        return list;
    }

    @Subscribe
    public void updateWinkState(UserWinkEvent event) {
        // Updates the first entry with a matching id, and redraws only if its wink state actually
        // changed.
        for (int i = 0; i < connectionsList.size(); i++) {
            if (connectionsList.get(i).getUsr_id().equals(event.userId)) {
                if (event.winkState == connectionsList.get(i).getIsWinked()) {
                    return;
                }
                connectionsList.get(i).setIsWinked(event.winkState);
                mBaseAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void updateListWhenBlocked(UserProfileBlockEvent userProfileBlockEvent) {
        if (userProfileBlockEvent == null) {
            return;
        }
        // Acts only on the "action_block_user" action: it removes the entry by equality, then
        // showView picks between the empty page and the list.
        if (userProfileBlockEvent.action.equals("action_block_user")) {
            connectionsList.remove(userProfileBlockEvent.userProfileItemBean);
            connectionsList = dealTime(connectionsList);
            mBaseAdapter.notifyDataSetChanged();
            showView();
        }
    }

    /**
     * Delivered on the main thread because onRefresh updates views. Only notices from the notice
     * service that report a non-zero count trigger the background refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeEvent(NoticeEvent noticeEvent) {
        if (noticeEvent.isFromNoticeService && !"0".equals(getNewCount())) {
            isAutoRefresh = true;
            onRefresh();
        }
    }

    @Subscribe
    public void goTop(MainMenuItemClickEvent mainMenuItemClickEvent) {
        // Scrolls to the top only while this fragment is really visible and the menu event carries
        // NONE.
        if (mainMenuItemClickEvent != null && mRecyclerView != null && realVisible()) {
            if(mainMenuItemClickEvent.menuItem == MainMenuItemEnum.NONE){
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent userGoldServiceEvent) {
        // A change in gold status can change which view shows and the button state, so showView
        // re-evaluates both.
        showView();
    }

    @OnClickEvent(ids = {"btnBrowse"})
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btnBrowse) {
            Bundle bundle = new Bundle();
            // Opens the Main page with MATCH_RESET as the target menu item.
            bundle.putSerializable("extra_taeget_menu_item", MainMenuItemEnum.MATCH_RESET);
            openPage("Main", bundle);
        }
    }

    @Override
    public void onDetach() {
        // Unregistering here as well as in onDestroy stops events reaching a detached fragment.
        EventBus.getDefault().unregister(this);
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (discountBannerView != null) {
            // Finishes the discount banner when it was bound.
            discountBannerView.finish();
        }
        mListener = null;
        super.onDestroy();
    }


    @Subscribe
    public void unMatchUser(LetMeetRemoveEvent letMeetRemoveEvent) {
        // Clears mutually_like on the first entry with a matching id and redraws.
        for (int i = 0; i < connectionsList.size(); i++) {
            if (connectionsList.get(i).getUsr_id().equals(letMeetRemoveEvent.user_id)) {
                connectionsList.get(i).setMutually_like(0);
                mBaseAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe
    public void userBlock(UserBlockEvent userBlockEvent) {
        // Removes by index at the first match. showView is called only when this empties the list,
        // so the empty page can appear.
        for (int i = 0; i < connectionsList.size(); i++) {
            if (connectionsList.get(i).getUsr_id().equals(userBlockEvent.userId)) {
                connectionsList.remove(i);
                mBaseAdapter.notifyDataSetChanged();
                if (connectionsList.size() == 0) {
                    showView();
                }
                return;
            }
        }
    }


}
