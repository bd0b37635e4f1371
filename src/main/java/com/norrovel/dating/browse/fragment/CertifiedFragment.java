/*
 * Shows a list of certified-millionaire profiles through the list-loading flow of
 * DataLoadFragment, supplying the filter, request, views and adapter through overridden hooks.
 * Which adapter is used depends on whether the current user is golden: golden users get a
 * NearbyAdapter with income verification, others a CertifiedAdapter, and the upgrade button is
 * hidden or shown to match. Event handlers rebuild the adapter after a gold upgrade, refresh after
 * a profile update and scroll to the top on a menu event. Switching to the filter search page is
 * left to an OnSwitchPage listener, which is cleared in both onDestroy and onDetach.
 */
package com.norrovel.dating.browse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.browse.adapter.CertifiedAdapter;
import com.norrovel.dating.browse.adapter.NearbyAdapter;
import com.norrovel.dating.browse.http.HttpApiClient;
import com.norrovel.dating.browse.view.SpaceItemDecoration;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class CertifiedFragment extends DataLoadFragment {


    @BindViewById
    protected ProgressCombineView mProgressCombineView;
    @BindViewById
    protected XRecyclerView mRecyclerView;
    protected BaseAdapter adapter;

    @BindViewById
    protected TextView tvEmptyTips;
    @BindViewById
    protected Button btnChangeFilter;
    @BindViewById
    private LinearLayout lnlUpgrade;
    @BindViewById
    private Button bt_upgrade;
    @BindViewById
    private View v_top;

    /**
     * Set by the owner and may stay null, so changeFilterOptions checks it before use.
     */
    private OnSwitchPage mOnSwitchPage;

    public void setOnSwitchPage(OnSwitchPage p) {
        mOnSwitchPage = p;
    }

    @Override
    protected FilterBean getFilter() {
        // A new filter on each call, with both the certified_millionaires flag and iscm set.
        FilterBean f = new FilterBean();
        f.setCertified_millionaires("1");
        f.setIscm(1);
        return f;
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

        // Builds a new adapter over the shared userProfileList on every call and stores it in the
        // adapter field, so calling it again after an upgrade swaps the row type without losing
        // the loaded profiles.
        if (App.getUser_2().isGolden()) {
            adapter = new NearbyAdapter(mContext, userProfileList, false);
            ((NearbyAdapter) adapter).setSupportIncomeVerify(true);
        } else {
            adapter = new CertifiedAdapter(userProfileList);
        }
        return adapter;
    }

    @Override
    protected void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = ViewUtils.getDimensionPixelSize(R.dimen.browse_list_item_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // Image loading is paused while a fling settles and resumed once scrolling stops; a drag
        // leaves the pipeline in whatever state it was.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certified, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        tvEmptyTips.setText(R.string.tips_empty_matches_certified);
        btnChangeFilter.setText(R.string.btn_search_matches);
        // This visibility also acts as the marker onUpgradeEvent checks to tell that the
        // non-golden setup is still showing.
        bt_upgrade.setVisibility(App.getUser_2().isGolden() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUpdateMyProfileEvent(UpdateMyProfileEvent event) {
        super.onUpdateMyProfileEvent(event);
        // Every user gets one refresh here; golden users get the extra handling below.
        onRefresh();
        if (getUser().isGolden()) {
            // With items on screen, waits 500 ms, then scrolls to the top and refreshes again;
            // with an empty list it shows the loading view and refreshes at once.
            if (userProfileList.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                        onRefresh();
                    }
                }, 500);
            } else {
                mProgressCombineView.showLoading();
                onRefresh();
            }
        }
    }

    @OnClickEvent(ids = {"btnChangeFilter"})
    @Override
    public void changeFilterOptions(View v) {
        // Taps that isFastClick reports as too quick are dropped.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (mOnSwitchPage != null) {
            // Asks the owner to switch to page index 0.
            mOnSwitchPage.onSwitchPage(0);
        }
    }

    /**
     * Bound to both button ids, so either one opens the same upgrade page with the same analytics
     * event.
     */
    @OnClickEvent(ids = {"btnUpgrade", "bt_upgrade"})
    public void openUpgradePage(View v){
        if (mActivity != null) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            AnalyticsHelper.logEvent("Browse_Verified_MM");
            IntentUtils.goToUpgrade(mActivity, "Browse_Verified_MM", "PAYMENT_BANNER_INDEX_CERTIFIED");
        }
    }

    @Subscribe
    public void onUpgradeEvent(UserGoldServiceEvent event) {
        // Runs only when the event reports gold and the upgrade button is still visible; if the
        // user is golden by then, the button is hidden at the end, so later gold events skip this
        // block.
        if (event.isGold && bt_upgrade != null && bt_upgrade.getVisibility() == View.VISIBLE) {
            // getAdapter now sees the golden status and returns a NearbyAdapter.
            mRecyclerView.setAdapter(getAdapter());
            lnlUpgrade.setVisibility(View.GONE);
            mProgressCombineView.setVisibility(View.VISIBLE);
            mProgressCombineView.showLoading();
            mRecyclerView.refresh();
            bt_upgrade.setVisibility(App.getUser_2().isGolden() ? View.GONE : View.VISIBLE);
        }
    }



    @Override
    public void onDestroy() {
        mOnSwitchPage = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mOnSwitchPage = null;
        super.onDetach();
    }

    @Override
    protected void setHasBottom(boolean hasBottom) {
        // Ignores the argument and always passes false to the base class.
        super.setHasBottom(false);
    }

    @Override
    protected Call getBrowserListRequest() {
        // Page number, offset and mHstId come from the base class paging state.
        return HttpApiClient.getVerifyMillionaireList(mPageNum, mOffset, mHstId);
    }

    @Override
    protected int getSortBy() {
        return 0;    //已验证排序方式为0
    }

    @Subscribe
    @Override
    public void goTop(MainMenuItemClickEvent event) {
        // Only reacts while the fragment is really visible and the menu item is NONE, then jumps
        // to the top and reloads.
        if (realVisible() && event != null && mRecyclerView != null && event.menuItem == MainMenuItemEnum.NONE) {
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.refresh();
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Each time the page becomes visible a page-view event is logged and v_top is hidden.
        if (isVisible) {
            AnalyticsHelper.logEvent("Certified_Millionaires_Page_View");
            if (v_top != null) {
                v_top.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is always allowed here.
        return true;
    }
}
