/*
 * Hosts the browse screen. It puts the browse and spark tabs into the activity's toolbar and pages
 * between a last-login list and an optional certified page. Tab order and the badge position
 * follow the app_default_tab resource. The badge count comes from the cached notice bean: the
 * gold-user count or the non-gold total. The fragment stays on the EventBus from attach until
 * detach so that NoticeEvent can refresh the badge while it is visible. CertifiedFragment calls
 * back through onSwitchPage to move the pager.
 */
package com.norrovel.dating.browse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.adapter.ThemeIndicatorAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.RecyclerIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowseFragment extends BaseFragment implements DataLoadFragment.OnSwitchPage {
    private List<Fragment> mFragmentsList = new ArrayList<>();

    @BindViewById
    private RecyclerIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    @BindViewById
    private ViewPager mViewPager;
    private ThemeIndicatorAdapter mViewPagerAdapter;

    /**
     * Stays at -1000 when the certified page is turned off; otherwise it holds that page's
     * position, 1, set in initData.
     */
    protected int certifiedIndex = -1 * 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventUtils.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        EventUtils.unregisterEventBus(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int i = item.getItemId();
        // A fast repeated tap is swallowed by returning true, so the filter page cannot be opened
        // twice.
        if (ViewUtils.isFastClick()) {
            return true;
        }
        if (i == R.id.action_browse_filter) {
            ScreenUtils.hideSoftKeyboardIfShow(getActivity());
            openPage("BrowseFilter");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        setToolBar();
        initData();
    }

    /**
     * Both toolbar tab sets are rebuilt from scratch each time this runs, which is why it is also
     * called when the fragment becomes visible again.
     */
    protected void setToolBar() {
        ToolbarActivity tba = (ToolbarActivity) getActivity();
        ToolBarTab browseTab;
        tba.setLeftImgVisible(View.GONE);

        if (ViewUtils.getBoolean(R.bool.sort_by_in_filter_of_browse)) {
            browseTab = new ToolBarTab(R.string.label_browse, MainMenuItemEnum.MATCH);
        } else {
            browseTab = new ToolBarTab(R.string.label_browse, MainMenuItemEnum.MATCH);
        }
        ToolBarTab matchTab = new ToolBarTab(ViewUtils.getString(R.string.label_spark), MainMenuItemEnum.LET_MEET);
        List<ToolBarTab> tabList = new ArrayList<>(2);
        String defaultTab = ViewUtils.getString(R.string.app_default_tab);
        // The default-tab resource decides the order: MATCH puts browse first and passes 0, while
        // LET_MEET puts spark first and passes 2. Any other value adds no tabs and shows no badge.
        if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
            tabList.add(browseTab);
            tabList.add(matchTab);
            tba.addToolBarTab(tabList, 0);
        } else if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.LET_MEET.toString())) {
            tabList.add(matchTab);
            tabList.add(browseTab);
            tba.addToolBarTab(tabList, 2);
        }
        tba.setCenterTitle("");
        tba.getToolBar().setTitle("");

        int count = 0;
        // Gold users see meet_like_me_count and everyone else sees meet_likes_me_count_total; both
        // are read from the cached notice bean.
        count += (App.getUser_2().isGolden() ? App.getInstance().cache_noticeBean.getMeet_like_me_count() : App.getInstance().cache_noticeBean.getMeet_likes_me_count_total());
        if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
            // Under MATCH the count goes on tab 2 and tab 0 is cleared to zero; under LET_MEET it
            // goes on tab 0.
            showRedPoint(tba.getTab(2), count);
            showRedPoint(tba.getTab(0), 0);
        } else if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.LET_MEET.toString())) {
            showRedPoint(tba.getTab(0), count);
        }

        showRedPoint(tba.getLeftImageView(), 0);
    }

    private void initData() {
        ToolbarActivity tba = (ToolbarActivity) getActivity();
        LastLoginFragment lastLoginFragment = new LastLoginFragment();
        mFragmentsList.add(lastLoginFragment);
        List<SubTabBean> tabList = new ArrayList<>();
        if (ViewUtils.getBoolean(R.bool.sort_by_in_filter_of_browse)) {
            tabList.add(new SubTabBean(R.string.label_search, lastLoginFragment));
        } else {
            tabList.add(new SubTabBean(R.string.label_tab_last_online, lastLoginFragment));
        }

        // Both lists are appended in the same order, so a page index in mFragmentsList matches its
        // tab index; the page-change listener below depends on that.
        if (ViewUtils.getBoolean(R.bool.browse_has_certified)) {
            CertifiedFragment certifiedFragment = new CertifiedFragment();
            certifiedFragment.setOnSwitchPage(this);
            mFragmentsList.add(certifiedFragment);
            tabList.add(new SubTabBean(R.string.label_certified_millionaires, certifiedFragment));
            certifiedIndex = mFragmentsList.size() - 1;
        }

        // With only the last-login page there is nothing to switch between, so the indicator strip
        // is hidden.
        if (mFragmentsList.size() == 1) {
            SubTabBean bean = tabList.get(0);
            tabList = new ArrayList<>();
            tabList.add(bean);
            mIndicatorView.setVisibility(View.GONE);
        }

        // The offscreen limit equals the page count, so every page stays alive instead of being
        // recreated on swipe.
        mViewPager.setOffscreenPageLimit(mFragmentsList.size());
        mViewPagerAdapter = new ThemeIndicatorAdapter(mContext, getChildFragmentManager(), tabList);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext,
                R.color.tool_bar_tab_text_selected_color, R.color.tool_bar_tab_text_normal_color));
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mIndicatorViewPager.setPageOffscreenLimit(tabList.size());

        IndicatorViewPager.OnIndicatorPageChangeListener lis = new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int i, int i1) {
                Fragment fragment = mFragmentsList.get(i1);
                if (fragment instanceof CertifiedFragment) {
                    AnalyticsHelper.logEvent("Discover_Certified millionaires");
                }
            }
        };
        mIndicatorViewPager.setOnIndicatorPageChangeListener(lis);
        mIndicatorViewPager.setAdapter(mViewPagerAdapter);
        // Switches the pager to the tapped tab and swaps fonts, setting the previous tab to
        // regular and the new one to bold. The instanceof checks skip item views that are not
        // TextViews.
        mIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int select, int preSelect) {
                mViewPager.setCurrentItem(select, true);

                if (mIndicatorView.getItemView(preSelect) instanceof TextView) {
                    TextView tabTextView = (TextView) mIndicatorView.getItemView(preSelect);
                    if (tabTextView != null) {
                        tabTextView.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_regular));
                    }
                }

                if (mIndicatorView.getItemView(select) instanceof TextView) {
                    TextView tabTextView = (TextView) mIndicatorView.getItemView(select);
                    if (tabTextView != null) {
                        tabTextView.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_bold));
                    }
                }
            }
        });

        // Posted so that the first tab is selected on a later main-thread pass, once the pager and
        // indicator have been attached.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setSelectTab(mIndicatorViewPager, 0);
            }
        });
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // Reapplies the toolbar when the fragment is shown again, since its tabs and badges were
        // set up for whichever screen was shown last.
        if (isVisible) {
            setToolBar();
        }
    }

    @Override
    public void onSwitchPage(int index) {
        // The null checks cover a call that arrives before initData has built the pager.
        if (this.mIndicatorViewPager != null) {
            this.mIndicatorViewPager.setCurrentItem(index, true);
        }
        if (this.mViewPager != null) {
            this.mViewPager.setCurrentItem(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideRedPoint(final NoticeEvent event) {
        if (isVisible) {
            ToolbarActivity tba = (ToolbarActivity) getActivity();
            int count = 0;
            count += (App.getUser_2().isGolden() ? App.getInstance().cache_noticeBean.getMeet_like_me_count() : App.getInstance().cache_noticeBean.getMeet_likes_me_count_total());
            String defaultTab = ViewUtils.getString(R.string.app_default_tab);
            if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.MATCH.toString())) {
                showRedPoint(tba.getTab(2), count);
            } else if (defaultTab.equalsIgnoreCase(MainMenuItemEnum.LET_MEET.toString())) {
                showRedPoint(tba.getTab(0), count);
            }
        }
    }

    @Override
    public void invalidate(Bundle extras) {
        super.invalidate(extras);
        if (isVisible) {
            setToolBar();
        }
    }
}
