/*
 * Abstract base fragment that loads a paged list of user profiles into a pull-to-refresh
 * XRecyclerView and keeps that list in step with event-bus events. Subclasses supply the recycler
 * view, layout manager, adapter, progress view, sort value and filter, and viewCreated wires them
 * together before starting the first refresh. A refresh (onRefresh then getBrowseList) replaces
 * userProfileList, while onLoadMore appends the next page. Each successful page advances mPageNum
 * and stores the server's hst_id so the next request continues from it. Empty hook methods let
 * subclasses react to each stage, and the subscriber methods patch flags on, or remove, entries in
 * the shared list.
 */
package com.norrovel.dating.browse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.am.utility.utils.Loger;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.browse.cache.SearchHistoryStore;
import com.norrovel.dating.browse.http.HttpApiClient;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.FavoriteEvent;
import com.norrovel.dating.lib.event.GoldToStandardEvent;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.LetsMeetMatchEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.ReLoginEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.event.UserLikeEvent;
import com.norrovel.dating.lib.event.UserProfileBlockEvent;
import com.norrovel.dating.lib.event.UserWinkEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnRecycleListener;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class DataLoadFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Zero-based page index sent with each request: reset to 0 by onRefresh, advanced by a
     * non-empty refresh page and by every successful load-more.
     */
    protected int mPageNum = 0;
    /**
     * Page size passed to the request; a response whose page_record_count differs from it is taken
     * as the last page, e.g. asking for 30 and getting 12 sets no-more.
     */
    protected int mOffset = 30;
    /**
     * hst_id from the last successful page, sent with the next request; getBrowseList zeroes it so
     * a refresh starts without it.
     */
    protected int mHstId;
    protected BaseAdapter mBaseAdapter;
    /**
     * Sort value read once at view creation; getBrowseList and the callbacks call getSortBy again
     * rather than using this copy.
     */
    protected int sortBy;
    protected FilterBean mFilterBean;
    /**
     * String form of the filter the list was last loaded with; doFilter compares the current
     * filter against it to decide whether to reload.
     */
    protected String searchBeanValue = "";
    protected XRecyclerView mRecyclerView;
    protected ProgressCombineView mProgressCombineView;
    /**
     * Profiles loaded so far: a refresh replaces them, load-more appends, and the subscriber
     * methods change flags or remove entries before notifying mBaseAdapter.
     */
    protected List<UserProfileItemBean> userProfileList = new ArrayList<>();
    /**
     * Kept so reLoginEvent, onDetach and onDestroy can cancel requests still in flight.
     */
    protected Call getUserProfileCall, getBrowseListCall;
    protected SnackTopPopup popup;
    protected boolean hasNetwork = true;
    /**
     * Set true when a request answers with error code "100" and false after a successful browse or
     * profile load; reLoginEvent acts only while it is true, and it starts true so a login result
     * that arrives before any success still reloads.
     */
    protected boolean isLoadFiled = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in both onDetach and onDestroy, so the @Subscribe
        // methods receive events only while the fragment is attached.
        EventUtils.registerEventBus(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mActivity == null) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mActivity == null) {
        }
    }

    protected abstract void initLayoutManager();

    protected abstract XRecyclerView getRecyclerView();

    protected abstract int getSortBy();

    protected abstract FilterBean getFilter();

    protected abstract BaseAdapter getAdapter();

    protected abstract ProgressCombineView getProgressCombineView();

    /**
     * 下拉刷新
     *
     * @return 是否可以刷新
     */
    protected abstract boolean canRefresh();

    /**
     * Order matters here: the filter is read and cleaned before it is stored and turned into
     * searchBeanValue, and the adapter and loading listener are in place before onRefresh sends
     * the first request.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        sortBy = getSortBy();
        mFilterBean = getFilter();
        cleanFilterBeanNullItem();
        // The cleaned filter is stored, so the store never holds the localized "no preference"
        // values.
        SearchHistoryStore.setSeekFilter(mFilterBean);
        if (mFilterBean != null) {
            mFilterBean.setSort_by(sortBy);
            searchBeanValue = mFilterBean.getStrValue();
        }
        mProgressCombineView = getProgressCombineView();
        // Loading stays visible until the first response switches to content, the custom empty
        // view or the network error view.
        mProgressCombineView.showLoading();
        initLayoutManager();
        mRecyclerView = getRecyclerView();
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mBaseAdapter = getAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addOnScrollListener(new OnRecycleListener(true, true));
        // Pull-to-refresh calls onRefresh and reaching the end of the list calls onLoadMore on
        // this fragment.
        mRecyclerView.setLoadingListener(this);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off showAnim on every loaded item when the fragment resumes, then redraws the list
        // once.
        if (userProfileList != null && userProfileList.size() > 0) {
            for (UserProfileItemBean userProfileItemBean : userProfileList) {
                userProfileItemBean.showAnim = false;
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenUtils.hideSoftKeyboardIfShow(getActivity());
    }

    @Override
    public void onRefresh() {
        // When the subclass disallows refreshing, the spinner is stopped and content shown without
        // sending any request.
        if (!canRefresh()) {
            mRecyclerView.refreshComplete();
            mProgressCombineView.showContent();
            return;
        }
        mPageNum = 0;
        getBrowseList();
    }

    /**
     * Request factory shared by refresh and load-more; it reads mPageNum, mOffset and mHstId at
     * call time, so it must be called after those are set.
     */
    protected Call<BrowseBean> getBrowserListRequest() {
        return HttpApiClient.getBrowserList(mPageNum, mOffset, mHstId, mFilterBean);
    }

    /**
     * Hook called after a refresh returned a non-empty page, with the response's own list.
     */
    protected void onRefreshBrowseListSuccess(List<UserProfileItemBean> list) {

    }

    /**
     * Hook called after every successful load-more with the appended items, or an empty list when
     * the response had none.
     */
    protected void onLoadBrowseListSuccess(List<UserProfileItemBean> list) {

    }

    /**
     * Hook called with userProfileList just after a non-empty refresh page replaced it, before
     * dealDataAfterRefresh.
     */
    protected void dealDataListAfterRefresh(List<UserProfileItemBean> list) {

    }

    protected void dealDataAfterRefresh(BrowseBean browseBean) {

    }

    /**
     * Hook called from onFinish of both refresh and load-more, after the recycler's indicator was
     * stopped.
     */
    protected void onGetBrowseListFinished() {

    }

    /**
     * Hook called from onFailure of both refresh and load-more; server errors reported through
     * onError do not reach it.
     */
    protected void getBrowseListFailure() {

    }

    protected void getBrowseList() {
        // Starts a timed analytics event that onFinish ends.
        AnalyticsHelper.logEvent("browse_pull_browse_list_only", true);
        // Sort is re-read on every refresh so a changed sort applies without re-creating the view.
        mFilterBean.setSort_by(getSortBy());
        cleanFilterBeanNullItem();
        mHstId =0;
        final CustomCallBack callback = new CustomCallBack<BrowseBean>() {
            @Override
            public void onError(BaseBean errorBean) {
                // Error code "100" only sets isLoadFiled, with no toast or error view, leaving the
                // reload to reLoginEvent; any other code shows the message and a network-error
                // view whose retry calls getBrowseList again.
                if ("100".equals(errorBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    ToastUtils.textToast(getContext(), errorBean.getErrmsg());
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            getBrowseList();
                        }
                    });
                }

            }

            @Override
            public void onSuccess(Call<BrowseBean> call, final BrowseBean response) {
                isLoadFiled = false;
                // isLoadFiled is cleared first, but the response is dropped once the fragment has
                // no activity.
                if (mActivity == null) {
                    return;
                }
                // An empty page clears the list and shows the custom view; mPageNum is not
                // advanced.
                if (response.getList() == null || response.getList().size() == 0) {
                    userProfileList.clear();
                    mProgressCombineView.showCustom();
                } else {
                    mPageNum++;
                    mProgressCombineView.showContent();
                    userProfileList.clear();
                    userProfileList.addAll(response.getList());
                    dealDataListAfterRefresh(userProfileList);
                    dealDataAfterRefresh(response);
                    // A short page ends paging and, unless the sort is 4, shows the bottom footer;
                    // a full page hides it. With mOffset 30, a count of 30 keeps paging and 17
                    // sets no-more.
                    if (response.getPage_record_count() != mOffset) {
                        mRecyclerView.setNoMore(true);
                        if (getSortBy() != 4) {
                            setHasBottom(true);
                        }
                    } else {
                        setHasBottom(false);
                    }
                    // Stored so the following load-more continues after this page.
                    mHstId = response.getHst_id();
                    onRefreshBrowseListSuccess(response.getList());
                }
                // Notifies in both branches so a list emptied by the first branch is redrawn as
                // well.
                mBaseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BrowseBean> call, Throwable e) {
                super.onFailure(call, e);
                // Items already shown stay visible on failure; the error view with retry appears
                // only when nothing is loaded.
                if (userProfileList != null && userProfileList.size() > 0) {
                    mProgressCombineView.showContent();
                } else {
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            getBrowseList();
                        }
                    });
                }
                DataLoadFragment.this.showOrHideOff(mProgressCombineView);
                getBrowseListFailure();
            }

            @Override
            public void onFinish(Call<BrowseBean> call) {
                super.onFinish(call);
                // Stops the pull-to-refresh indicator and ends the timed analytics event.
                mRecyclerView.refreshComplete();
                AnalyticsHelper.endTimedEvent("browse_pull_browse_list_only");
                onGetBrowseListFinished();
            }
        };
        // For location type 2 a fresh location is requested first and its coordinates written into
        // the filter before the request is built; if no location bean comes back, the request is
        // still sent with the filter's existing coordinates.
        if (mFilterBean.getLocationType() == 2) {
            LocationCustomManager locationManager = new LocationCustomManager();
            locationManager.updateLocation(new LocationCustomManager.OnLocationResultListener() {
                @Override
                public void onLocationFinished(int code, LocationBean bean) {
                    if (bean != null) {
                        mFilterBean.setGps_lat(bean.getGps_latitude());
                        mFilterBean.setGps_lon(bean.getGps_longitude());
                    }
                    getBrowseListCall = getBrowserListRequest();
                    if (!getBrowseListCall.isExecuted()) {
                        getBrowseListCall.enqueue(callback);
                    }
                }
            });
        } else {
            getBrowseListCall = getBrowserListRequest();
            getBrowseListCall.enqueue(callback);
        }
    }

    /**
     * Only changes the adapter's footer flag; callers notify the adapter themselves or rely on a
     * later notify.
     */
    protected void setHasBottom(boolean isHasBottom) {
        mBaseAdapter.setHasBottom(isHasBottom);
    }

    /**
     * Fetches the current user's profile, stores it on App.getUser_2() as complete profile info,
     * then runs the given runnable; each retry button re-fetches with the same runnable.
     */
    protected void getMyProfile(final Runnable runnable) {
        getUserProfileCall = RestClient.getUserProfile(getUser().getUsr_id());
        getUserProfileCall.enqueue(new CustomCallBack<UserProfileBean>() {

            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                isLoadFiled = false;
                App.getUser_2().setComplete_profile_info(response);
                runnable.run();
            }

            @Override
            public void onError(BaseBean errorBean) {
                // Code "100" only flags isLoadFiled; other errors show a toast when there is a
                // message plus a visible network-error view.
                if (errorBean != null && !TextUtils.isEmpty(errorBean.getErrcode()) && "100".equals(errorBean.getErrcode())) {
                    isLoadFiled = true;
                } else {
                    if (!TextUtils.isEmpty(errorBean.getErrmsg())) {
                        ToastUtils.textToast(errorBean.getErrmsg());
                    }
                    mProgressCombineView.setVisibility(View.VISIBLE);
                    mProgressCombineView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressCombineView.showLoading();
                            getMyProfile(runnable);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure always makes the progress view visible with a retry.
                mProgressCombineView.setVisibility(View.VISIBLE);
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressCombineView.showLoading();
                        getMyProfile(runnable);
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the current mPageNum and mHstId, so it continues right after the last
        // page loaded.
        cleanFilterBeanNullItem();
        // The footer is hidden while the next page loads; the callbacks set it again.
        setHasBottom(false);
        mBaseAdapter.notifyDataSetChanged();
        getBrowseListCall = getBrowserListRequest();
        getBrowseListCall.enqueue(new CustomCallBack<BrowseBean>() {
            @Override
            public void onError(BaseBean errorBean) {
                // Server errors are only logged; for sort 4 the footer is restored.
                Loger.e(errorBean.getErrmsg());
                if (getSortBy() == 4) {
                    setHasBottom(true);
                }
            }

            @Override
            public void onFailure(Call<BrowseBean> call, Throwable t) {
                super.onFailure(call, t);
                if (getSortBy() == 4) {
                    setHasBottom(true);
                }
                getBrowseListFailure();
            }

            @Override
            public void onSuccess(Call<BrowseBean> call, BrowseBean response) {
                // Same end-of-list rule as refresh: any count other than mOffset sets no-more.
                if (response.getPage_record_count() != mOffset) {
                    mRecyclerView.setNoMore(true);
                }
                // For sorts other than 4 the footer shows exactly when the page was short, e.g. 30
                // of 30 hides it and 8 of 30 shows it.
                if (getSortBy() != 4) {
                    setHasBottom(response.getPage_record_count() != mOffset);
                }
                // The page counter advances even when the response carried no list.
                mPageNum++;
                // A page without a list counts as an empty page.
                List<UserProfileItemBean> list = response.getList() != null ? response.getList() : new ArrayList<>();
                userProfileList.addAll(list);
                mHstId =response.getHst_id();
                mBaseAdapter.notifyDataSetChanged();
                onLoadBrowseListSuccess(list);
            }

            @Override
            public void onFinish(Call<BrowseBean> call) {
                super.onFinish(call);
                // Stops the load-more indicator before the shared finish hook runs.
                mRecyclerView.loadMoreComplete();
                onGetBrowseListFinished();
            }


        });
    }

    /**
     * Click handler bound to the view id "btnChangeFilter"; clicks while detached or repeated
     * quickly are ignored, otherwise the "BrowseFilter" page opens.
     */
    @OnClickEvent(ids = "btnChangeFilter")
    public void changeFilterOptions(View view) {

        if (mActivity == null) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        openPage("BrowseFilter");
    }

    protected void showOrHideOff(ProgressCombineView progressCombineView) {
        // The activity is cast only to check it for null before touching the view.
        BaseActivity activity = (BaseActivity) mActivity;
        if (activity != null && progressCombineView != null) {
            progressCombineView.showOrHideOff();
        }
    }

    protected void doFilter() {
        // Reloads only when the filter's string form changed.
        doFilter(false);
    }

    protected void doFilter(boolean forceRefresh) {
        // Re-reads the filter from the subclass and cleans it before comparing.
        mFilterBean = getFilter();
        cleanFilterBeanNullItem();
        // Both old and new string forms have every "null" substring removed before comparing, so
        // the comparison ignores those substrings.
        String curSearchBeanValue = mFilterBean.getStrValue().replaceAll("null", "");
        if (forceRefresh || !curSearchBeanValue.equals(searchBeanValue.replaceAll("null", ""))) {
            mProgressCombineView.showContent();
            // Stored before reloading, so a repeat call with an unchanged filter does nothing.
            searchBeanValue = mFilterBean.getStrValue();
            // With items loaded, the list scrolls to the top and refreshes after 500 ms; with
            // none, loading is shown and the refresh starts at once.
            if (userProfileList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                        mRecyclerView.refresh();
                    }
                }, 500);

            } else {
                mProgressCombineView.showLoading();
                mRecyclerView.refresh();
            }
        }
    }

    /**
     * Updates only the first item whose user id matches, and redraws only when its wink state
     * actually differs.
     */
    @Subscribe
    public void updateWinkState(UserWinkEvent event) {
        if (userProfileList != null && userProfileList.size() > 0) {
            for (UserProfileItemBean userProfileItemBean : userProfileList) {
                if (userProfileItemBean.getUsr_id().equals(event.userId)
                        && event.winkState.intValue() != userProfileItemBean.getIsWinked()) {
                    userProfileItemBean.setIsWinked(event.winkState.intValue());
                    mBaseAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sets i_like to 1 or 0 on the first matching item and redraws.
     */
    @Subscribe
    public void updateLikeState(UserLikeEvent event) {
        for (UserProfileItemBean userProfileItemBean : userProfileList) {
            if (userProfileItemBean.getUsr_id().equals(event.getUser_id())) {
                userProfileItemBean.setI_like(event.isLike() ? 1 : 0);
                mBaseAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies the favorite flag from the event's item to the first item with the same user id;
     * events without an item are ignored.
     */
    @Subscribe
    public void updateFavoriteState(FavoriteEvent event) {
        if (event.itemBean == null) {
            return;
        }
        if (userProfileList != null && userProfileList.size() > 0) {
            for (UserProfileItemBean userProfileItemBean : userProfileList) {
                if (userProfileItemBean.getUsr_id().equals(event.itemBean.getUsr_id())) {
                    userProfileItemBean.setIsFavorited(event.itemBean.getIsFavorited());
                    mBaseAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Only the "action_block_user" action is handled: the event's item is removed by equality, and
     * the custom view replaces the list once it becomes empty.
     */
    @Subscribe
    public void updateBrowseListWhenBlock(UserProfileBlockEvent event) {
        if (event == null) {
            return;
        }
        if (userProfileList != null && userProfileList.size() > 0) {
            if (event.action.equals("action_block_user")) {
                userProfileList.remove(event.userProfileItemBean);
                mBaseAdapter.notifyDataSetChanged();
                showOrHideOff(mProgressCombineView);
                if (userProfileList == null || userProfileList.size() == 0) {
                    mProgressCombineView.showCustom();
                }
            }
        }
    }

    /**
     * Subscribed but does nothing here; subclasses can override it to react to profile updates.
     */
    @Subscribe
    public void onUpdateMyProfileEvent(UpdateMyProfileEvent event) {

    }

    /**
     * Runs on the main thread and only while isLoadFiled is set; a successful login cancels both
     * pending calls and refreshes, a failed one shows a network-error view whose retry refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoginEvent(ReLoginEvent reLoginEvent) {
        if (!isLoadFiled) {
            return;
        }
        if (reLoginEvent.getLoginResult()) {
            if (getBrowseListCall != null) {
                getBrowseListCall.cancel();
            }
            if (getUserProfileCall != null) {
                getUserProfileCall.cancel();
            }

            mProgressCombineView.showLoading();
            onRefresh();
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

    /**
     * Removes the first item whose user id matches; the break right after the removal stops the
     * for-each loop before it steps over the changed list.
     */
    @Subscribe
    public void updateWhenBlock(UserBlockEvent event) {
        if (event == null) {
            return;
        }
        if (userProfileList != null && userProfileList.size() > 0) {
            for (UserProfileItemBean itemBean : userProfileList) {
                if (event.userId.equals(itemBean.getUsr_id())) {
                    userProfileList.remove(itemBean);
                    mBaseAdapter.notifyDataSetChanged();
                    if (userProfileList == null || userProfileList.size() == 0) {
                        mProgressCombineView.showCustom();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scrolls to the top on a menu click with item NONE, only when the recycler exists and this
     * fragment is really visible.
     */
    @Subscribe
    public void goTop(MainMenuItemClickEvent event) {
        if (event != null) {
            if (mRecyclerView != null && realVisible() && event.menuItem == MainMenuItemEnum.NONE) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Clears mutually_like on the first item matching the event's user and redraws.
     */
    @Subscribe
    public void letMeetRemoveEventListener(LetMeetRemoveEvent event) {
        for (int i = 0; i < userProfileList.size(); i++) {
            if (userProfileList.get(i).getUsr_id().equals(event.user_id)) {
                userProfileList.get(i).setMutually_like(0);
                mBaseAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets mutually_like to 1 on the first item matching the event's user and redraws.
     */
    @Subscribe
    public void letsMeetMatchEventListener(LetsMeetMatchEvent event) {
        for (int i = 0; i < userProfileList.size(); i++) {
            if (userProfileList.get(i).getUsr_id().equals(event.user_id)) {
                userProfileList.get(i).setMutually_like(1);
                mBaseAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Marks the matching user as chatted (1) unless the event is a delete, which sets it to 0;
     * only the first match is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageIcon(UpdateMessageIconEvent event) {
        for (int i = 0; i < userProfileList.size(); i++) {
            if (userProfileList.get(i).getUsr_id().equals(event.userId)) {
                if (!event.isDelete) {
                    if (userProfileList.get(i).getIs_chatted() != 1) {
                        userProfileList.get(i).setIs_chatted(1);
                    }
                } else {
                    userProfileList.get(i).setIs_chatted(0);
                }
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        // onDetach and onDestroy both unregister from the event bus and cancel the pending browse
        // request.
        EventUtils.unregisterEventBus(this);
        if (getBrowseListCall != null) {
            getBrowseListCall.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        if (getBrowseListCall != null) {
            getBrowseListCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Replaces each of seven filter attributes with an empty string when it equals that
     * attribute's localized "no preference" text, e.g. a smoking value equal to
     * Key_Smoking_No_Preference becomes ""; empty values are left as they are.
     */
    protected void cleanFilterBeanNullItem() {
        if (!TextUtils.isEmpty(mFilterBean.getSmoking())) {
            if (mFilterBean.getSmoking().equals(ViewUtils.getString(R.string.Key_Smoking_No_Preference))) {
                mFilterBean.setSmoking("");
            }
        }
        //Ethnicity
        if (!TextUtils.isEmpty(mFilterBean.getEthnicity())) {
            if (mFilterBean.getEthnicity().equals(ViewUtils.getString(R.string.Key_Ethnicity_No_Preference))) {
                mFilterBean.setEthnicity("");
            }
        }

        //bodyType
        if (!TextUtils.isEmpty(mFilterBean.getBodyType())) {
            if (mFilterBean.getBodyType().equals(ViewUtils.getString(R.string.Key_Body_Type_No_Preference))) {
                mFilterBean.setBodyType("");
            }
        }

        //Religion
        if (!TextUtils.isEmpty(mFilterBean.getReligion())) {
            if (mFilterBean.getReligion().equals(ViewUtils.getString(R.string.Key_Religion_No_Preference))) {
                mFilterBean.setReligion("");
            }
        }

        //Income
        if (!TextUtils.isEmpty(mFilterBean.getIncome())) {
            if (mFilterBean.getIncome().equals(ViewUtils.getString(R.string.Key_Income_No_Preference))) {
                mFilterBean.setIncome("");
            }
        }

        //Kinks
        if (!TextUtils.isEmpty(mFilterBean.getKinks())) {
            if (mFilterBean.getKinks().equals(ViewUtils.getString(R.string.Key_Kinks_No_Preference))) {
                mFilterBean.setKinks("");
            }
        }

        //Role
        if (!TextUtils.isEmpty(mFilterBean.getRole())) {
            if (mFilterBean.getRole().equals(ViewUtils.getString(R.string.Key_Role_No_Preference))) {
                mFilterBean.setRole("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFilterGoldToStandard(GoldToStandardEvent event) {
        // Only replaces the filter object without reloading; the next refresh or load-more sends
        // it, and a later doFilter compares it with searchBeanValue.
        mFilterBean = getFilter();
    }

    /**
     * Callback that passes an int page identifier to whoever switches pages.
     */
    public interface OnSwitchPage {
        void onSwitchPage(int pageName);
    }
}
