/*
 * Hosts a screen of swipeable connection sub-pages, built from a list of tab labels passed in the
 * arguments or from a default of likes-me and viewed-me. viewCreated registers on the event bus,
 * reads the arguments, binds the pager and indicator, sets up the host toolbar, then builds one
 * SubTabBean per recognized label and wires the adapter, pager and indicator together. Tab badges
 * come from App's cached notice counts: golden users see new counts and others see totals. For
 * golden users the current tab's badge is cleared whenever the screen becomes visible. Bus events
 * switch tabs, refresh the current page, relabel the likes-me tab and toggle a boost entry image.
 */
package com.norrovel.dating.connection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.main.activity.MainBaseActivity;
import com.norrovel.dating.connection.R;
import com.norrovel.dating.connection.adapter.ConnectionPagerAdapter;
import com.norrovel.dating.connection.callback.OnPageLoadedListener;
import com.norrovel.dating.connection.event.LikeMeNumInfo;
import com.norrovel.dating.connection.widget.ContactBoostPopupWindow;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBasicsBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.event.ConnectionRefreshPageEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.Page2ContactsEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BadgeView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.RecyclerIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnPageLoadedListener so that ViewedFragment and FavedMeFragment, built in initData,
 * can report loaded counts back to update badges.
 */
public class ConnectionFragment extends BaseFragment implements OnPageLoadedListener {

    protected ConnectionPagerAdapter mViewPagerAdapter;
    /**
     * Filled in tab order by initData, so an index here matches the pager and indicator position;
     * nothing clears it, so running initData twice would duplicate every tab.
     */
    protected List<SubTabBean> subTabList = new ArrayList<>();
    protected IndicatorViewPager mIndicatorViewPager;
    protected RecyclerIndicatorView sivConnections;
    protected ViewPager vpConnections;
    /**
     * Boost entry image, injected by field name; its visibility is set by boostEntranceShow and
     * the two boost events.
     */
    @BindViewById
    private ImageView imgBoost;
    /**
     * 进入界面需要进入的页面
     */
    protected int currentPage;

    /**
     * Positions of the likes-me and viewed-me labels within tabs, found by initBundleData; each
     * stays 0 when its label is absent.
     */
    private int likeMePosition;
    private int viewMePosition;

    /**
     * 界面标题
     */
    private String toolTitle;
    /**
     * 是否隐藏标头
     */
    private boolean isHideToolBar;

    /**
     * Labels are compared with localized string resources; a label that matches none of them gets
     * no page.
     */
    private String[] tabs;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boostEntranceShow();
    }

    /**
     * Shows the image only when the top activity is a MainBaseActivity and boosts_time is not
     * above zero. In that case non-golden users always see it, and golden users see it only while
     * boosts is above zero. Example: golden with boosts_time 0 and boosts 0 gives GONE, while
     * non-golden with boosts_time 0 gives VISIBLE.
     */
    private void boostEntranceShow() {
        UserProfileBasicsBean userProfileBasicsBean = getUser().getComplete_profile_info().getDetail().getBasics();
        if (App.getInstance().currentActivity() instanceof MainBaseActivity) {
            if (userProfileBasicsBean.getBoosts_time() > 0) {
                imgBoost.setVisibility(View.GONE);
            } else {
                // Same as: not golden, or boosts above zero.
                if ((App.getUser_2().isGolden() && userProfileBasicsBean.getBoosts() > 0) || !App.getUser_2().isGolden()) {
                    imgBoost.setVisibility(View.VISIBLE);
                } else {
                    imgBoost.setVisibility(View.GONE);
                }
            }
        } else {
            imgBoost.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onStartBoostEvent(StartBoostEvent event) {
        // The view may not be bound yet when this event arrives.
        if (imgBoost != null) {
            imgBoost.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onStopBoostEvent(StopBoostEvent event) {
        // Recomputes visibility from the profile instead of forcing the image visible, since
        // golden users with no boosts left keep it hidden.
        boostEntranceShow();
    }

    /**
     * 按所选tab向统计上报对应页面的浏览事件
     */
    protected void logEvent(int position) {
        // An out-of-range position, or a title matching none of the branches, logs nothing.
        if (position < subTabList.size()) {
            SubTabBean subTabBean = subTabList.get(position);
            // The same titles map to different event names inside the main connection screen,
            // judged by toolTitle, and elsewhere; my-likes logs the same name in both.
            if (getString(R.string.label_connection).equals(toolTitle)) {
                if (getString(R.string.contacts_likes_me).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Contacts_Likes_Me_Page_View");
                } else if (getString(R.string.contacts_my_likes).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Spark_My_Likes_Page_View");
                } else if (getString(R.string.contacts_viewed_me).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Contacts_Viewedme_Page_View");
                }
            } else {
                if (getString(R.string.contacts_likes_me).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Spark_Likes_me_Page_View");
                } else if (getString(R.string.contacts_my_likes).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Spark_My_Likes_Page_View");
                } else if (getString(R.string.contacts_matches).equals(subTabBean.getTitle())) {
                    AnalyticsHelper.logEvent("Spark_Mutual_Matches_Page_View");
                }
            }
        }
    }

    /**
     * Order matters here: setToolBar reads isHideToolBar and toolTitle from initBundleData, and
     * initData needs both the tabs and the bound pager views.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        EventUtils.registerEventBus(this);
        initBundleData();
        bindView();
        setToolBar();
        initData();
    }

    private void initBundleData() {
        // With no arguments, isHideToolBar stays false and toolTitle stays null; with arguments,
        // their defaults are true and the connection label.
        Bundle intent = super.getArguments();
        if (intent != null) {
            isHideToolBar = intent.getBoolean("isHideToolBar", true);
            toolTitle = intent.getString("toolTitle", getString(R.string.label_connection));
            tabs = intent.getStringArray("tabs");
        }

        //首页连接界面默认是显示Like me 和Viewed me,如果不是这两个，就需要在链接界面传入tabs参数
        if (tabs == null) {
            tabs = new String[]{getString(R.string.contacts_likes_me), getString(R.string.contacts_viewed_me)};
        }
        //提供点击底部导航栏 contact 切换到相应被选的页面 用
        int index = 0;
        // Example: tabs {likes me, viewed me} give likeMePosition 0 and viewMePosition 1; a
        // repeated label keeps the later index.
        for (String tab : tabs) {
            if (getString(R.string.contacts_likes_me).equals(tab)) {
                likeMePosition = index;
            } else if (getString(R.string.contacts_viewed_me).equals(tab)) {
                viewMePosition = index;
            }
            index++;
        }
    }

    private void bindView() {
        // Both views come from the inflated fragment_connection layout and must exist before
        // initData creates the IndicatorViewPager.
        vpConnections = (ViewPager) bindViewById(R.id.vpConnections);
        sivConnections = (RecyclerIndicatorView) bindViewById(R.id.sivConnections);
    }

    /**
     * 连接界面设置Toolbar
     */
    public void setToolBar() {
        // The host must be a ToolbarActivity, or this cast throws. Any activity tabs are removed
        // on every call, before the title or visibility is applied.
        ToolbarActivity activity = (ToolbarActivity) getActivity();
        activity.removeTab();
        if (isHideToolBar) {
            activity.getToolBar().setVisibility(View.GONE);
            // The boost entry is re-checked each time the toolbar is hidden.
            boostEntranceShow();
        } else {
            activity.setCenterTitle(toolTitle);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // mIndicatorViewPager stays null until initData has run.
        if (mIndicatorViewPager != null) {
            /**
             * 黄金会员 页面可见的时候要隐藏对应 tab 的红点
             */
            if (App.getUser_2().isGolden()) {
                hideAllRedPointInThisPage(mIndicatorViewPager.getCurrentItem());
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is attached, while mActivity is still
        // null.
        if (mActivity == null) {
            return;
        }
        if (isVisibleToUser) {
            setToolBar();
            if (mIndicatorViewPager != null) {
                /**
                 * 黄金会员 页面可见的时候要隐藏对应 tab 的红点
                 */
                if (App.getUser_2().isGolden()) {
                    hideAllRedPointInThisPage(mIndicatorViewPager.getCurrentItem());
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setToolBar();
            if (mIndicatorViewPager != null) {
                /**
                 * 黄金会员 页面可见的时候要隐藏对应 tab 的红点
                 */
                if (App.getUser_2().isGolden()) {
                    hideAllRedPointInThisPage(mIndicatorViewPager.getCurrentItem());
                }
            }
        }
        // Once isVisible is false, the host toolbar is shown again because setToolBar may have
        // hidden it.
        if (!isVisible) {
            ToolbarActivity mActivity = (ToolbarActivity) this.mActivity;
            if (mActivity != null) {
                mActivity.getToolBar().setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        initMenu();
    }

    protected void initMenu() {
        // Hides both left-side toolbar controls whenever the options menu is built.
        ToolbarActivity toolBar = ((ToolbarActivity) getActivity());
        toolBar.setLeftImgVisible(View.GONE);
        toolBar.setLeftTextVisible(View.GONE);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // initPageParam runs first so that currentPage is known before the tab is selected at the
        // end.
        initPageParam();
        for (String tab : tabs) {
            if (getString(R.string.contacts_likes_me).equals(tab)) {
                Bundle bundle = new Bundle();
                // Tells the likes-you page whether it sits inside the main connection screen,
                // judged by comparing toolTitle with the connection label.
                bundle.putBoolean("EXTRA_OPEN_LIKE_ME_IS_FROM_MAIN", getString(R.string.label_connection).equals(toolTitle));
                // Named pages come from CorePageManager; ViewedFragment and FavedMeFragment are
                // built here and given this fragment as their listener.
                Fragment page = CorePageManager.getInstance().getPage("LikesYou", bundle);
                subTabList.add(new SubTabBean(R.string.contacts_likes_me, page));
            } else if (getString(R.string.contacts_viewed_me).equals(tab)) {
                ViewedFragment viewedFragment = new ViewedFragment(this);
                subTabList.add(new SubTabBean(R.string.contacts_viewed_me, viewedFragment));
            } else if (getString(R.string.contacts_my_likes).equals(tab)) {
                Fragment page = CorePageManager.getInstance().getPage("YouLike", null);
                subTabList.add(new SubTabBean(R.string.contacts_my_likes, page));
            } else if (getString(R.string.connection_favdme).equals(tab)) {
                FavedMeFragment favedMeFragment = new FavedMeFragment();
                favedMeFragment.setListener(this);
                subTabList.add(new SubTabBean(R.string.connection_favdme, favedMeFragment));
            } else if (getString(R.string.connection_favorite).equals(tab)) {
                MyFavesFragment favoriteFragment = new MyFavesFragment();
                subTabList.add(new SubTabBean(R.string.connection_favorite, favoriteFragment));
            } else if (getString(R.string.contacts_matches).equals(tab)) {
                Fragment page = CorePageManager.getInstance().getPage("Matches", null);
                subTabList.add(new SubTabBean(R.string.contacts_matches, page));
            }
        }
        // Pages are managed by the activity's fragment manager, not by this fragment's child
        // manager.
        mViewPagerAdapter = new ConnectionPagerAdapter(mContext, getActivity().getSupportFragmentManager(), subTabList);
        mIndicatorViewPager = new IndicatorViewPager(sivConnections, vpConnections);
        // The offscreen limit equals the tab count, so every page is kept alive when switching
        // tabs.
        mIndicatorViewPager.setPageOffscreenLimit(subTabList.size());
        mIndicatorViewPager.setAdapter(mViewPagerAdapter);
        // A tap scrolls the pager first, then sets the previous tab to the regular font and colour
        // and the new tab to bold; a null selected view skips the restyling.
        sivConnections.setOnItemSelectListener((selectItemView, position, preSelectItem) -> {
            vpConnections.setCurrentItem(position, true);
            if (selectItemView == null) {
                return;
            }
            TextView tvSubTab = (TextView) sivConnections.getItemView(preSelectItem).findViewById(R.id.tvSubTab);
            if (tvSubTab != null) {
                tvSubTab.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_regular));
                tvSubTab.setTextColor(ViewUtils.getColor(R.color.tool_bar_tab_text_normal_color));
            }
            tvSubTab = (TextView) sivConnections.getItemView(position).findViewById(R.id.tvSubTab);
            if (tvSubTab != null) {
                tvSubTab.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.mm_avenirnext_bold));
                tvSubTab.setTextColor(ViewUtils.getColor(R.color.tool_bar_tab_text_selected_color));
            }
        });
        vpConnections.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Logs a page view for each selected position, whether it was reached by swiping
                // or by tapping.
                logEvent(arg0);
            }
        });
        // First badge pass, reading the cached counts; the empty event only satisfies the
        // signature.
        showOrHideRedPoint(new NoticeEvent());
        // Posted so the indicator has laid out its items before currentPage is selected. logEvent
        // runs directly because selecting the already-current page 0 raises no onPageSelected.
        vpConnections.post(() -> ViewUtils.setSelectTab(mIndicatorViewPager, currentPage));
        logEvent(currentPage);
    }

    protected void initPageParam() {
        Bundle intent = getArguments();
        if (intent != null) {
            // currentPage keeps its field default of 0 when there are no arguments.
            currentPage = intent.getInt("EXTRA_CONNECTION_SHOW_PAGE", 0);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in viewCreated so the bus drops this instance before it is
        // torn down.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * 消息页面红点 显示逻辑
     * 字段， NoticeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideRedPoint(NoticeEvent noticeEvent) {
        // Each label writes to a fixed indicator index: likes-me 0, viewed-me 1, faved-me 2.
        // Labels other than these three leave their badges unchanged, and a count of 0 hides the
        // badge.
        if (getUser().isGolden()) {//黄金会员
            for (String tab : tabs) {
                if (getString(R.string.contacts_likes_me).equals(tab)) {
                    if (App.getInstance().cache_noticeBean.getMeet_like_me_count() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.getMeet_like_me_count(), 0);
                    } else {
                        showNumber(0, 0);
                    }
                } else if (getString(R.string.contacts_viewed_me).equals(tab)) {//看过我的人
                    // viewed_count may be null in the cache, which is treated as no new views.
                    if (App.getInstance().cache_noticeBean.viewed_count != null && App.getInstance().cache_noticeBean.viewed_count.getNew_count() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.viewed_count.getNew_count(), 1);
                    } else {
                        showNumber(0, 1);
                    }
                } else if (getString(R.string.connection_favdme).equals(tab)) {
                    if (App.getInstance().cache_noticeBean.interested_count != null && App.getInstance().cache_noticeBean.interested_count.getNew_count() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.interested_count.getNew_count(), 2);
                    } else {
                        showNumber(0, 2);
                    }
                }
            }
        } else {
            // Example: a non-golden user with a viewed total of 150 calls showNumber(150, 1),
            // which shows the max-number string.
            for (String tab : tabs) {
                if (getString(R.string.contacts_likes_me).equals(tab)) {
                    if (App.getInstance().cache_noticeBean.getMeet_likes_me_count_total() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.getMeet_likes_me_count_total(), 0);
                    } else {
                        showNumber(0, 0);
                    }
                } else if (getString(R.string.contacts_viewed_me).equals(tab)) {//看过我的人
                    if (App.getInstance().cache_noticeBean.viewed_count != null && App.getInstance().cache_noticeBean.viewed_count.getTotal() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.viewed_count.getTotal(), 1);
                    } else {
                        showNumber(0, 1);
                    }
                } else if (getString(R.string.connection_favdme).equals(tab)) {
                    if (App.getInstance().cache_noticeBean.interested_count != null && App.getInstance().cache_noticeBean.interested_count.getTotal() > 0) {
                        showNumber(App.getInstance().cache_noticeBean.interested_count.getTotal(), 2);
                    } else {
                        showNumber(0, 2);
                    }
                }
            }

        }
    }

    /**
     * Expects the indicator to be built already; dismissRedPoint itself does nothing for
     * non-golden users.
     */
    @Subscribe
    public void updateGoldStatus(UserGoldServiceEvent event) {
        //将当前页面的红点去掉
        dismissRedPoint(mIndicatorViewPager.getCurrentItem());
    }

    /**
     * 若在当前页面，黄金会员 对应消息类型的红点要隐藏
     *
     * @param position
     */
    public void hideAllRedPointInThisPage(int position) {
        // Clears the tab badge, then, if the page is a DataLoadFragment, asks it to clear its own
        // markers.
        dismissRedPoint(position);
        if (position < subTabList.size()) {
            Fragment pageFragment = subTabList.get(position).getPageFragment();
            // For the non-null page fragment this check acts like instanceof.
            if (DataLoadFragment.class.isAssignableFrom(pageFragment.getClass())) {
                DataLoadFragment likesYouFragment = (DataLoadFragment) pageFragment;
                likesYouFragment.hideAllRedPoint();
            }
        }
    }

    @Subscribe
    public void updateLikeMeNum(LikeMeNumInfo likeMeNumInfo) {
        // Only indicator item 0 is rewritten, and only while its text still contains the likes-me
        // label.
        Indicator indicatorView = mIndicatorViewPager.getIndicatorView();
        if (indicatorView != null && indicatorView.getItemView(0) != null) {//显示前面一个数量
            TextView tvSubTab = (TextView) ViewUtils.findViewById(indicatorView.getItemView(0), R.id.tvSubTab);
            if (tvSubTab != null) {
                String likesMe = super.getString(R.string.contacts_likes_me);
                // Checking with contains keeps matching after a count prefix has been added, so
                // the prefix is replaced rather than stacked.
                if (tvSubTab.getText().toString().contains(likesMe)) {
                    // Example: 0 gives the bare label, 42 gives "42  " before it, and 150 gives
                    // "99+  " before it.
                    if (likeMeNumInfo.getLikeMeNum() == 0) {
                        tvSubTab.setText(likesMe);
                    } else {
                        if (likeMeNumInfo.getLikeMeNum() > 99) {
                            tvSubTab.setText("99+  " + likesMe);
                        } else {
                            tvSubTab.setText(likeMeNumInfo.getLikeMeNum() + "  " + likesMe);
                        }
                    }
                }
            }

        }
    }


    /**
     * 在第N个tab上显示数字红点，数字为0时隐藏
     *
     * @param num 显示的数字
     * @param n   第N个显示红点的位置
     */
    protected void showNumber(int num, int n) {
        // The badge is stored in the tab TextView's tag and created on first use, so later calls
        // update the same instance.
        boolean isVisible = num > 0;
        Indicator indicatorView = mIndicatorViewPager.getIndicatorView();
        if (indicatorView != null && indicatorView.getItemView(n) != null) {
            // Assumes the item view contains tvSubTab; a missing one would fail when its tag is
            // read.
            TextView tvSubTab = (TextView) ViewUtils.findViewById(indicatorView.getItemView(n), R.id.tvSubTab);
            BadgeView badgeView = (BadgeView) tvSubTab.getTag();
            if (badgeView == null) {
                badgeView = createBadgeView(getContext(), tvSubTab);
            }
            try {
                // Single digits get a fixed 16dp width to match the 16dp height set in
                // createBadgeView; other values leave the width to the badge.
                if (num < 10 && num > 0) {
                    badgeView.setWidth(ScreenUtils.dip2px(mContext, 16));
                } else {
                    /**
                     * 此前显示的是10以内的固定宽度红点，现在需要显示其他数字时，销毁旧实例后重新创建
                     */
                    if (!TextUtils.isEmpty(badgeView.getText()) && !badgeView.getText().toString().contains("+")) {
                        if (Integer.parseInt(badgeView.getText().toString()) < 10) {
                            badgeView.hide();
                            badgeView = createBadgeView(getContext(), tvSubTab);
                        }
                    }
                }
            } catch (NumberFormatException e) {

            }
            // Values above 99 show message_number_max; 0 still sets the text "0" but the badge is
            // hidden just below.
            if (num <= 99) {
                badgeView.setText(num + "");
            } else {
                badgeView.setText(R.string.message_number_max);
            }
            if (isVisible) {
                badgeView.show();
            } else {
                badgeView.hide();
            }
        }
    }

    @Override
    public BadgeView createBadgeView(Context context, View view) {
        // Tagging the target view links the badge to it, which lets showNumber find and reuse it.
        BadgeView badgeView = new BadgeView(context, view);
        view.setTag(badgeView);
        badgeView.setBadgePosition(2);
        badgeView.setHeight(ScreenUtils.dip2px(mContext, 16));
        badgeView.setHasCircle(true);
        badgeView.setBadgeMargin(0, getResources().getDimensionPixelOffset(R.dimen.point_default_margin));
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setText("");
        return badgeView;
    }

    /**
     * 若在当前页面，消除对应tab的红点
     *
     * @param position
     */
    protected void dismissRedPoint(int position) {
        // Returns early for a non-golden user, so their total badges stay; a null user continues
        // as if golden.
        Indicator indicatorView = mIndicatorViewPager.getIndicatorView();
        if (indicatorView != null && indicatorView.getItemView(position) != null) {
            UserBean userBean = App.getUser_2();
            if (userBean != null && !userBean.isGolden()) {
                return;
            }
            TextView mtvSubTab = (TextView) ViewUtils.findViewById(indicatorView.getItemView(position), R.id.tvSubTab);
            // Zeroes the cached faved-me new count whichever tab is being dismissed.
            if (App.getInstance().cache_noticeBean.interested_count != null) {
                App.getInstance().cache_noticeBean.interested_count.setNew_count(0);
            }
            // Passes 0 to showNumRedPoint for this tab's text view.
            showNumRedPoint(mtvSubTab, 0);
            // This fragment also subscribes to NoticeEvent, so this post reruns showOrHideRedPoint
            // here against the updated cache.
            EventBus.getDefault().post(new NoticeEvent());
        }
    }

    @Override
    public void onPageLoaded(NoticeEvent event) {
        // Child pages call this after loading, so badges update first from the cache and a fresh
        // NoticeEvent then reaches other subscribers.
        showOrHideRedPoint(event);
        EventBus.getDefault().post(new NoticeEvent());//刷新APP红点

    }

    @Subscribe
    public void RefreshCurrentPage(ConnectionRefreshPageEvent refreshPage) {
        int currentItem = mIndicatorViewPager.getCurrentItem();
        // Only a DataLoadFragment page can refresh; other pages ignore the event.
        if (currentItem < subTabList.size()) {
            Fragment pageFragment = subTabList.get(currentItem).getPageFragment();
            if (DataLoadFragment.class.isAssignableFrom(pageFragment.getClass())) {
                DataLoadFragment likesYouFragment = (DataLoadFragment) pageFragment;
                likesYouFragment.refreshList();
            }
        }
    }

    /**
     * 底部导航栏跳转到Contacts界面的某个页面
     *
     * @param event
     */
    @Subscribe
    public void onTabChangeEvent(Page2ContactsEvent event) {
        //底部跳转的时候有可能Contacts页面没初始化
        if ("tab_like_me".equals(event.getTabStr())) {
            // Switches only when the pager has at least position + 1 child views, so a pager whose
            // pages are not attached yet is left alone.
            if (vpConnections != null && vpConnections.getChildCount() >= (likeMePosition + 1)) {
                vpConnections.setCurrentItem(likeMePosition);
            }
        } else if ("tab_view_me".equals(event.getTabStr())) {
            if (vpConnections != null && vpConnections.getChildCount() >= (viewMePosition + 1)) {
                vpConnections.setCurrentItem(viewMePosition);
            }
        }
    }


    @OnClickEvent(ids = "imgBoost")
    public void onClickEvent(View view) {
        // Rapid repeated taps are dropped so that a single tap opens a single popup.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.imgBoost) { //boost effects advertisement panel
            AnalyticsHelper.logEvent("Contacts_Get boost_Touch");
            // The popup is shown over mActivity.
            new ContactBoostPopupWindow(mActivity).show();
        }
    }

}
