/*
 * Shows a vertical, pull-to-refresh list of user profiles by plugging its views, adapter, filter
 * and sort into the loading flow of DataLoadFragment through overridden hooks. Filter and sort
 * values live in the shared filter bean held by CacheUtils. The sort popup, EventBus events and
 * button taps write to that bean and then call doFilter to reload. Before each refresh, canRefresh
 * checks GPS and location permission and may hold the refresh behind a tip panel that is shown
 * once a day and closed through dismissLocationPermissionTip. While paging, users who are not gold
 * may get a visitor list fetched and later shown in a dialog, gated by BrowseViewedMeCache.
 */
package com.norrovel.dating.browse.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.Event.ChangeSortByEvent;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.browse.adapter.BrowseAdapter;
import com.norrovel.dating.browse.cache.BrowseViewedMeCache;
import com.norrovel.dating.browse.dialog.ViewedMeDialog;
import com.norrovel.dating.browse.listener.RecyclerViewScrollingListener;
import com.norrovel.dating.browse.manager.SortViewManager;
import com.norrovel.dating.browse.view.SpaceItemDecoration;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.AutoLoadMoreBrowseData;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.LoadMoreDataEmptyFromBrowse;
import com.norrovel.dating.lib.event.LoadMoreDataErrorFromBrowse;
import com.norrovel.dating.lib.event.LoadMoreDataSuccessFromBrowse;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.ShowedLocationPermissionTipEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.SuspendToGoldServiceEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.UserProfileCacheIdsUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.helper.Phoenix;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LastLoginFragment extends DataLoadFragment {

    @BindViewById
    protected XRecyclerView mRecyclerView;
    @BindViewById
    protected ProgressCombineView mProgressCombineView;
    @BindViewById
    private LinearLayout ll_location_permission_tip;
    @BindViewById
    private TextView tv_title; //位置服务总开关控制的title

    /**
     * v_top is the header bar that is hidden and shown on scroll, and it also anchors the sort
     * popup.
     */
    @BindViewById
    private View v_top, iv_sort, iv_filter;
    protected BaseAdapter adapter;
    private SortViewManager sortViewManager;
    /**
     * Both calls are kept in fields so that onDestroy can cancel whichever one is still pending.
     */
    private Call getNewestListCall, requestViewedMeListCall;
    private BrowseBean newestBean;
    /**
     * Holds the latest visitor response and stays null until the first successful fetch;
     * onLoadMore reads it to decide whether to show the dialog.
     */
    private VisitorBean visitorBean;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_last_login, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        // Created after the base setup; sortClickListener uses this manager when the sort icon is
        // tapped.
        sortViewManager = new SortViewManager(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, so this fragment shows no option items.
        menu.clear();
    }

    @Override
    protected int getSortBy() {
        // The cached filter's sort value is used only when this resource flag is true; otherwise
        // the sort is 0.
        if (ViewUtils.getBoolean(R.bool.sort_by_in_filter_of_browse)) {
            return CacheUtils.getInstance().getFilterBean().getSort_by();
        }
        return 0;
    }

    @Override
    protected FilterBean getFilter() {
        // Builds a new FilterBean and fills it from the cached one; if copying throws, the trace
        // is printed and the default or partly filled bean is still returned.
        FilterBean filterBean = new FilterBean();
        try {
            Utils.copyPropertysWithoutNull(filterBean, CacheUtils.getInstance().getFilterBean());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterBean;
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // A new adapter is created on each call and stored in the field, and the later casts to
        // BrowseAdapter rely on this type.
        adapter = new BrowseAdapter(mContext, userProfileList);
        return adapter;
    }

    @Override
    protected void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollingListener(linearLayoutManager));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll event with more than 15 px downward hides the bar and more than 15
                // px upward shows it; smaller moves between -15 and 15 leave it as it is.
                if (dy > 15) {
                    v_top.setVisibility(View.GONE);
                }
                if (dy < -15) {
                    v_top.setVisibility(View.VISIBLE);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Image loading is paused only while a fling settles and resumed once
                    // scrolling stops; dragging leaves the pipeline's state unchanged.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });

        linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        int space = ViewUtils.getDimensionPixelSize(R.dimen.browse_list_item_space);
        // The browse_list_item_space dimension fills three of the four offsets, and the second
        // offset is 0.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, 0, space, space);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        if (isVisible) {
            v_top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // A refresh is blocked only when GPS is off or fine location is not granted and the tip
        // has not been shown yet today; in that case the panel appears and false is returned.
        if (!Utils.isMyGPSOpen(mContext) || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { //GPS 未开启或未授予定位权限
            if (!CacheUtils.getInstance().showedLocationPermissionTipToday()) {//今天还没有弹过弹窗，今天之内弹窗就一次。
                ll_location_permission_tip.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.tips_enable_location_title);
                return false;
            } else {
                // If the tip was already shown today, a locationType of 2 is changed to 1 and
                // written back to the cache before the refresh goes on.
                if (mFilterBean.getLocationType() == 2) {
                    mFilterBean.setLocationType(1);
                    CacheUtils.getInstance().putFilterBean(mFilterBean);
                }
            }
        }
        // Reached when location is available or today's tip has been used, so the panel is hidden
        // and the refresh is allowed.
        ll_location_permission_tip.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void dealDataAfterRefresh(BrowseBean bean) {
        super.dealDataAfterRefresh(bean);
        // With a count of 5 and a minimum distance of 12, the extra data becomes {"5", "12"}; with
        // a count of 3 or less, it is an empty array.
        int less100MiCount = bean.getLess_hundred_mile_cnt();
        String[] objArr = {};
        if (less100MiCount > 3) {
            objArr = new String[]{less100MiCount + "", bean.getMin_mile() + ""};
        }
        ((BrowseAdapter) adapter).setExtraData(objArr);
        ((BrowseAdapter) adapter).setNeedBoost(false);
        if (isVisible)
            v_top.setVisibility(View.VISIBLE);
    }

    @OnClickEvent(ids = {"iv_sort", "iv_filter",
            "tv_filter", "bt_enable",
            "bt_later"})
    public void onViewClick(View view) {
        // Repeated taps in quick succession are ignored, so popups and permission requests are not
        // opened twice. The filter's own handler (changeFilterOptions) checks this itself: a second
        // check of the same tap would drop it whenever the clock's millisecond turns between the two.
        if (view.getId() != R.id.iv_filter && view.getId() != R.id.tv_filter && ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_sort) {
            sortClickListener.onClick(view);

        } else if (id == R.id.iv_filter || id == R.id.tv_filter) {
            changeFilterOptions(view);

        } else if (id == R.id.bt_enable) {
            turnOnPermission();
        } else if (id == R.id.bt_later) {
            dismissLocationPermissionTip();
        }
    }

    /**
     * When GPS is off, the system location settings are opened; otherwise the runtime location
     * permissions are requested.
     */
    private void turnOnPermission() {
        if (!Utils.isMyGPSOpen(mContext)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no screen handles the location settings action, the general settings screen
                // is tried instead, and the finally block dismisses the tip whether or not either
                // start succeeds.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    mContext.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } finally {
                dismissLocationPermissionTip();
            }
        } else {
            ((BaseActivity) mActivity).requestRunTimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    new PermissionListener() {
                        @Override
                        public void onLessTarget() {
                            dismissLocationPermissionTip();
                        }

                        @Override
                        public void onGranted() {
                            dismissLocationPermissionTip();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            // The dialog appears only when the system gives no rationale for the
                            // first denied permission; otherwise the tip stays open and no dialog
                            // is shown.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, deniedPermission.get(0))) {
                                CustomAlertDialog dialog = new CustomAlertDialog(mContext);
                                String text = ViewUtils.getString(R.string.permission_location);
                                dialog.builder().setMsg(text).
                                        setCanceledOnTouchOutside(true).
                                        setNegativeButton(R.string.cancel, v -> dismissLocationPermissionTip()).
                                        setPositiveButton(R.string.go, v -> {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // Points the intent at this app's own details page so
                                            // the user can grant location there.
                                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                            intent.setData(uri);
                                            mContext.startActivity(intent);
                                            dismissLocationPermissionTip();
                                        }).show();
                            }
                        }
                    }, PermissionEnum.LOCATION);

        }
    }

    @Subscribe
    public void doFilterRefresh(UpdateMyProfileEvent event) {
        // Only a profile update with the "looking_for" action reloads the list.
        if (event.action.equals("looking_for")) {
            doFilter();
        }
    }

    @Subscribe
    public void doFilterRefresh(BrowseRefreshEvent event) {
        doFilter();
    }

    @Override
    @Subscribe
    public void goTop(MainMenuItemClickEvent event) {
        // Acts only while the fragment is really visible and the tapped menu item is NONE, then
        // jumps to the top and refreshes.
        if (realVisible()) {
            if (event != null && mRecyclerView != null) {
                if (event.menuItem == MainMenuItemEnum.NONE) {
                    mRecyclerView.scrollToPosition(0);
                    mRecyclerView.refresh();
                }
            }
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            AnalyticsHelper.logEvent("Browse_Page_View");
            // The bar comes back only when the progress view is showing content and not a loading
            // or error state.
            if (v_top != null && mProgressCombineView.isContent())
                v_top.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        ((BrowseAdapter) adapter).setNeedBoost(false);
        // Boost is switched off on the adapter first, so the refreshed list starts from the top
        // without the boost entry.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.refresh();
    }

    @Subscribe
    public void onSuspendToGoldServiceEventEvent(SuspendToGoldServiceEvent event) {
        if (!event.isGold) {
            return;
        }
        // Writes sort value 1 straight into the cached filter and then goes through the
        // BrowseRefreshEvent handler, which calls doFilter.
        CacheUtils.getInstance().getFilterBean().setSort_by(1);
        LastLoginFragment.this.doFilterRefresh(new BrowseRefreshEvent(true));
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Paging itself runs in super.onLoadMore; the visitor logic after it is skipped for gold
        // users and on days when BrowseViewedMeCache does not allow it.
        if (App.getUser_2().isGolden()) {
            return;
        }
        if (!BrowseViewedMeCache.shouldShowToday(mContext)) {
            return;
        }
        // The fetch is asynchronous, so the dialog at page 2 or later uses a response from an
        // earlier call. For example, a count of 5 shows it and stores the time, while a count of 3
        // shows nothing.
        if (mPageNum >= 1) {
            requestViewedMeList();
        }
        if (mPageNum >= 2) {
            if (visitorBean != null && visitorBean.getCount() >= 4) {
                ViewedMeDialog viewedMeDialog = new ViewedMeDialog(mContext, visitorBean);
                viewedMeDialog.show();
                BrowseViewedMeCache.storeTime(mContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not run after the fragment is destroyed.
        if (requestViewedMeListCall != null) {
            requestViewedMeListCall.cancel();
        }
        if (getNewestListCall != null) {
            getNewestListCall.cancel();
        }
    }

    private void requestViewedMeList() {
        requestViewedMeListCall = RestClient.getVisitorList(0, 6, 1);
        requestViewedMeListCall.enqueue(new CustomCallBack<VisitorBean>() {
            @Override
            public void onSuccess(Call<VisitorBean> call, VisitorBean responseData) {
                // Seen visitors are appended after unseen ones, and only the first six pictures
                // are prefetched at size 300. For example, 4 unseen and 5 seen give 9 entries, and
                // pictures 0 to 5 are cached.
                visitorBean = responseData;
                List<UserProfileItemBean> visitorUserList = visitorBean.getUn_see();
                List<UserProfileItemBean> hadUserList = visitorBean.getHad_see();
                visitorUserList.addAll(hadUserList);
                for (int i = 0; i < Math.min(visitorUserList.size(), 6); i++) {
                    Phoenix.prefetchToDiskCache(PhotoLoader.getUrl(visitorUserList.get(i).getPicture().getPicture(), 300));
                }
            }

            // Errors are ignored, so visitorBean keeps its previous value or stays null.
            @Override
            public void onError(BaseBean responseData) {

            }
        });
    }

    @Subscribe
    public void onChangeSortByEvent(ChangeSortByEvent event) {
        int sortBy = event.getSortBy();
        // Compares against the sort of the filter in use, not the cached one, and reloads only
        // when the value differs.
        if (sortBy != mFilterBean.sort_by) {
            CacheUtils.getInstance().getFilterBean().setSort_by(sortBy);
            doFilter();
        }
    }

    @Subscribe
    public void autoLoadMore(AutoLoadMoreBrowseData event) {
        // Goes through onLoadMore, so the visitor-dialog checks also run for automatic loads.
        onLoadMore();
    }

    @Override
    protected void getBrowseListFailure() {
        // Tells other listeners that a browse page failed to load.
        EventBus.getDefault().post(new LoadMoreDataErrorFromBrowse());
    }

    @Override
    protected void onGetBrowseListFinished() {
        AnalyticsHelper.endTimedEvent("browse_pull_browse_list_all");
    }

    @Override
    protected void onLoadBrowseListSuccess(List<UserProfileItemBean> data) {
        // On load-more, the page's user ids are appended to the cached id list; an empty page
        // posts the empty event instead of the success event.
        List<String> profileIdList = new ArrayList<>();
        for (UserProfileItemBean item : data) {
            profileIdList.add(item.getUsr_id());
        }
        if (profileIdList.size() > 0) {
            UserProfileCacheIdsUtils.addProfileIdList(profileIdList);
            EventBus.getDefault().post(new LoadMoreDataSuccessFromBrowse());
        } else {
            EventBus.getDefault().post(new LoadMoreDataEmptyFromBrowse());
        }
    }

    @Override
    protected void onRefreshBrowseListSuccess(List<UserProfileItemBean> data) {
        // On refresh, the cached id list is replaced; an empty refresh leaves the previous list in
        // place.
        List<String> profileIdList = new ArrayList<>();
        for (UserProfileItemBean item : data) {
            profileIdList.add(item.getUsr_id());
        }
        if (profileIdList.size() > 0) {
            UserProfileCacheIdsUtils.setProfileIdList(profileIdList);
        }
    }

    @Subscribe
    public void onShowedLocationPermissionTipEvent(ShowedLocationPermissionTipEvent event) {
        // Ignores its own "lastlogin" event, since dismissLocationPermissionTip posts it, and only
        // reacts to events from other fragments.
        if (event.getTag().equals("lastlogin"))
            return;
        dismissLocationPermissionTip();
    }

    private void dismissLocationPermissionTip() {
        // Marks the tip as shown today so that canRefresh lets the forced doFilter(true) reload go
        // through.
        CacheUtils.getInstance().haveShowedLocationPermissionTipToday();
        doFilter(true);
        //同时隐藏另一个Fragment的ll_location_permission_tip，需要发Event
        EventUtils.post(new ShowedLocationPermissionTipEvent("lastlogin"));
    }


    protected final View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sort value is saved before the popup opens, and on dismiss it is compared again
            // so the list reloads only when the choice changed.
            int tempSortBy = CacheUtils.getInstance().getFilterBean().sort_by;
            sortViewManager.showView(v_top, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (tempSortBy != CacheUtils.getInstance().getFilterBean().sort_by) {
                        doFilter();
                    }
                }
            });
        }
    };

}
