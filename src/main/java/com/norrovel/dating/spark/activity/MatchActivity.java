/*
 * Shows three tabbed pages in a ViewPager driven by a RecyclerIndicatorView: a page fetched by key
 * "LikesYou", a MatchesFragment, and a page fetched by key "YouLike". Count badges appear on the
 * tab labels. initUI registers for the event bus, reads the starting tab from the intent, then
 * builds fragments, tabs, adapter and listeners in that order, and onDestroy unregisters. Badges
 * start from cached notice counts and are hidden when a golden user selects a tab or anyone
 * selects the matches tab. LetsMeetChangeTabEvent can switch tabs from outside, and both the back
 * key and the close button finish with result code 1.
 */
package com.norrovel.dating.spark.activity;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.lib.cache.LetsMeetMatchListBoostPreferences;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.adapter.MatchThemeIndicatorAdapter;
import com.norrovel.dating.spark.event.LetsMeetChangeTabEvent;
import com.norrovel.dating.spark.fragment.MatchesFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.RecyclerIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@BindLayoutById(layoutId = "activity_match")
public class MatchActivity extends ToolbarActivity implements View.OnClickListener {

    @BindViewById(id = "indicator")
    protected RecyclerIndicatorView indicatorView;

    @BindViewById(id = "browser_viewpager")
    protected ViewPager mViewPager;

    /**
     * Kept in tab order, so index 0 is likes-you, 1 is matches and 2 is you-like; initTabList
     * reads by these positions.
     */
    protected List<Fragment> mFragmentsList = new ArrayList<>();
    protected List<SubTabBean> subTabList = new ArrayList<>();

    /**
     * Index of the selected tab, taken from the intent and updated by indicator clicks; swipes
     * handled in onPageSelected do not change it.
     */
    protected int currentPage = 0;

    /**
     * These three indices must match the order used in initFragmentList and initTabList.
     */
    protected int like_me_index = 0;
    protected int match_index = 1;
    protected int me_like_index = 2;

    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Intent extra key for the starting tab index; when the extra is absent the default 0 opens
     * the likes-you tab.
     */
    public final static String LET_SMEET_MATCHACTIVITY_LABEL = "Lets_meet_match_activity_lABEL";


    @Override
    protected void initUI() {
        // Registered before initView and paired with the unregister in onDestroy; without it
        // onLetsMeetChangeTabEvent is never delivered.
        EventUtils.registerEventBus(this);
        currentPage = getIntent().getIntExtra(LET_SMEET_MATCHACTIVITY_LABEL, 0);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

    protected void initFragmentList() {
        Fragment likesYouPage = CorePageManager.getInstance().getPage("LikesYou", null);
        // A null lookup result is still added, so the list keeps three slots and the indices stay
        // aligned.
        mFragmentsList.add(likesYouPage);
        mFragmentsList.add(new MatchesFragment());
        Fragment youLikePage = CorePageManager.getInstance().getPage("YouLike", null);
        mFragmentsList.add(youLikePage);
        //标记引导弹窗
        LetsMeetMatchListBoostPreferences.haveShowed(mContext);

        App.getUser_2().getComplete_profile_info().getDetail().getBasics();
    }

    protected void initTabList() {
        // Reads fragments by position, so initFragmentList must run first.
        subTabList.add(new SubTabBean(R.string.who_likes_you, mFragmentsList.get(0)));
        subTabList.add(new SubTabBean(R.string.Matches, mFragmentsList.get(1)));
        subTabList.add(new SubTabBean(R.string.who_you_like, mFragmentsList.get(2)));
    }


    protected IndicatorViewPager.IndicatorFragmentPagerAdapter getIndicatorAdapter(IndicatorClickListener indicatorClickListener) {
        return new MatchThemeIndicatorAdapter(mContext, getSupportFragmentManager(), subTabList, indicatorClickListener);
    }


    protected IndicatorViewPager.OnIndicatorPageChangeListener getIndicatorPageChangeListener(IndicatorViewPager indicatorViewPager) {
        return ViewUtils.getOnIndicatorPageChangeListener(indicatorViewPager);
    }

    private void initView() {
        initFragmentList();
        initTabList();
        // Logged once on open even when the intent starts on another tab.
        AnalyticsHelper.logEvent("Spark_Likes_me_Page_View");
        IndicatorViewPager.IndicatorFragmentPagerAdapter indicatorFragmentPagerAdapter = getIndicatorAdapter(new IndicatorClickListener() {
            @Override
            public void onClick(int position) {
                currentPage = position;
                mViewPager.setCurrentItem(currentPage);
                // Passing 0 hides the badge, because showRedPoint shows it only for counts above
                // zero.
                if (App.getUser_2().isGolden() || position == match_index) {
                    showRedPoint(0, position);
                }
            }
        });
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(subTabList.size());
        mViewPager.setCurrentItem(currentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same badge rule as indicator clicks, so swiping and tapping behave alike.
                if (App.getUser_2().isGolden() || position == match_index) {
                    showRedPoint(0, position);
                }
                if (position == like_me_index) {
                    AnalyticsHelper.logEvent("Spark_Likes_me_Page_View");
                } else if (position == match_index) {
                    AnalyticsHelper.logEvent("Spark_Mutual_Matches_Page_View");
                } else if (position == me_like_index) {
                    AnalyticsHelper.logEvent("Spark_My_Likes_Page_View");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setIndicatorScrollBar();
        // The adapter is attached after the wrapper is built, and the starting tab is applied
        // after the adapter, so the intent's index refers to existing pages.
        mIndicatorViewPager = new IndicatorViewPager(indicatorView, mViewPager);
        mIndicatorViewPager.setPageOffscreenLimit(subTabList.size());
        mIndicatorViewPager.setAdapter(indicatorFragmentPagerAdapter);
        mIndicatorViewPager.setCurrentItem(currentPage, true);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(getIndicatorPageChangeListener(mIndicatorViewPager));
        selectDefaultPage(mIndicatorViewPager, currentPage);
        mIndicatorViewPager.notifyDataSetChanged();

        // Zero or negative counts take the else branch and pass 0, which sets the text to "0" and
        // hides the badge.
        if (App.getInstance().cache_noticeBean.getMeet_like_me_count() > 0) {
            showRedPoint(App.getInstance().cache_noticeBean.getMeet_like_me_count(), like_me_index);
        } else {
            showRedPoint(0, like_me_index);
        }
        if (App.getInstance().cache_noticeBean.getNew_meet_count() > 0) {
            showRedPoint(App.getInstance().cache_noticeBean.getNew_meet_count(), match_index);
        } else {
            showRedPoint(0, match_index);
        }
        // After 1000 ms the starting tab's badge is cleared for golden users or when currentPage
        // is 1, the match_index value. For example, opening on tab 1 with new_meet_count 5 shows
        // "5", then hides it one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getUser_2().isGolden() || currentPage == 1) {
                    showRedPoint(0, currentPage);
                }
            }
        }, 1000);
    }

    /**
     * 设置滚动条的样式
     */
    protected void setIndicatorScrollBar() {

    }

    /**
     * Overridable hook; by default the tab is marked selected through ViewUtils.setSelectTab.
     */
    protected void selectDefaultPage(IndicatorViewPager indicatorViewPager, int currentPage) {
        ViewUtils.setSelectTab(indicatorViewPager, currentPage);
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // SRC_IN replaces the icon's colours with color_nav_activity while keeping its shape from
        // the alpha channel.
        mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        // An empty toolbar title leaves only the centered title visible.
        mToolbar.setTitle("");
        setCenterTitle(getResources().getString(R.string.label_spark));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Result code 1 matches the close button, so the caller sees the same outcome either
            // way; the key event is still passed to super.
            setResult(1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClickEvent(ids = "close_normal")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_normal) {
            setResult(1);
            finish();
        }
    }

    @Subscribe
    public void onLetsMeetChangeTabEvent(LetsMeetChangeTabEvent event) {
        // mIndicatorViewPager is created in initView, which runs right after registration in
        // initUI; the switch scrolls smoothly.
        mIndicatorViewPager.setCurrentItem(event.getPosition(), true);
    }

    /**
     * Receives tab click positions from the indicator adapter.
     */
    public interface IndicatorClickListener {
        void onClick(int position);
    }

    /**
     * Looks up the tab label view, reuses or creates its badge, sizes it and sets the text. A
     * count of 5 gives a 16dp square showing "5". A count of 150 keeps the earlier width and shows
     * message_number_max. A count of 0 sets "0" and hides the badge.
     */
    public void showRedPoint(int showNumber, int index) {
        boolean showRedPoint = showNumber > 0;
        View view = getRedPointTargetView(index);
        if (view == null) {
            return;
        }
        // The badge is cached in the label view's tag by createBadgeView, so each tab keeps a
        // single badge.
        BadgeView badgeView = (BadgeView) view.getTag();
        if (badgeView == null) {
            badgeView = createBadgeView(view);
        }
        // Only counts below 10 are forced square; larger counts keep just the 16dp height set in
        // createBadgeView.
        if (showNumber < 10) {
            int size = ScreenUtils.dip2px(MatchActivity.this, 16);
            badgeView.setWidth(size);
            badgeView.setHeight(size);
        }
        if (showNumber <= 99) {
            badgeView.setText(showNumber + "");
        } else {
            badgeView.setText(R.string.message_number_max);
        }
        if (showRedPoint)
            badgeView.show();
        else {
            badgeView.hide();
        }

    }

    /**
     * Stores the badge in the view's tag so later showRedPoint calls reuse it rather than stacking
     * new ones; text is 8dp, centered, with a circle background and no margin.
     */
    protected BadgeView createBadgeView(View view) {
        BadgeView badgeView = new BadgeView(this, view);

        view.setTag(badgeView);
        badgeView.setBadgePosition(2);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setHeight(ScreenUtils.dip2px(MatchActivity.this, 16));
        badgeView.setBadgeMargin(0, 0);
        badgeView.setHasCircle(true);
        return badgeView;
    }

    protected View getRedPointTargetView(int index) {
        Indicator indicator = mIndicatorViewPager.getIndicatorView();
        // If the indicator or the item at this index is missing, null is returned and showRedPoint
        // does nothing.
        if (indicator == null || indicator.getItemView(index) == null) {
            return null;
        }
        return ViewUtils.findViewById(indicator.getItemView(index), R.id.tvSubTab);

    }

}
