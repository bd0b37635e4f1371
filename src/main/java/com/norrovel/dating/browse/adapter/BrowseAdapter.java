/*
 * Lays out the browse grid as rows of two users, with upgrade/boost banner rows, an optional
 * newest-users row and an optional footer placed among them. getItemCount, getItemViewType and
 * onBindViewHolder each encode the same layout rules and must stay in step: getItemViewType
 * decides which kind of row sits at an adapter position, and onBindViewHolder turns a user row's
 * adapter position back into a row index by removing the banners and newest row before it. Banner
 * rows appear when the user is not golden or needShowBoost is set; the newest row needs
 * needShowNewest and cached newest-user data. The flag setters do not notify the RecyclerView, so
 * a change shows only after the caller refreshes it.
 */
package com.norrovel.dating.browse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.browse.Event.ChangeSortByEvent;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.bean.BoostAndUpgradeBean;
import com.norrovel.dating.browse.cache.BrowseNewestUserCache;
import com.norrovel.dating.browse.view.BoostAndUpgradeBanner;
import com.norrovel.dating.browse.widget.BrowseItemView;
import com.norrovel.dating.lib.adapter.GridSpacingItemDecoration;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ItemClickSupport;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BrowseAdapter extends BaseAdapter {

    private static final int ITEM_TYPE_UPGRADE_AND_BOOST = 0x06;
    private static final int ITEM_TYPE_NEWEST = 0x07;
    /**
     * Fixed adapter position of the newest-users row, checked against the adapter position in
     * getItemViewType and against the banner-adjusted position in onBindViewHolder.
     */
    private static final int POSITION_FOR_NEWEST = 0x06;
    private Context mContext;
    /**
     * The constructor overwrites this default with whatever it is given, possibly null;
     * getItemCount treats null as empty.
     */
    private List<UserProfileItemBean> userProfileItemList = Collections.emptyList();
    private LayoutInflater mLayoutInflater;
    /**
     * Read only for the nearby banner, which needs more than one element and extraData[0] parsed
     * to an int greater than 3; the whole array is then passed to the banner bean.
     */
    private String[] extraData;

    /**
     * Makes banner rows appear for golden users too and appends a boost page to every banner.
     */
    private boolean needShowBoost = false;
    /**
     * The newest row shows only while this is set and BrowseNewestUserCache returns data.
     */
    private boolean needShowNewest = false;

    public BrowseAdapter(Context context, List<UserProfileItemBean> userProfileItemList) {
        this.mContext = context;
        this.userProfileItemList = userProfileItemList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Type 0 is a user row; any type not matched above, including ITEM_TYPE_FOOT, falls through to
     * a footer whose inflated layout params are replaced with full-width, wrap-content ones.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View itemView;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (viewType == 0) {
            itemView = mLayoutInflater.inflate(R.layout.item_browse, viewGroup, false);
            viewHolder = new ItemViewHolder(itemView);

        } else if (viewType == ITEM_TYPE_UPGRADE_AND_BOOST) {
            itemView = mLayoutInflater.inflate(R.layout.item_browse_upgradeandboost, viewGroup, false);
            viewHolder = new UpgradeAndBoostViewHolder(itemView);

        } else if (viewType == ITEM_TYPE_NEWEST) {
            itemView = mLayoutInflater.inflate(R.layout.item_browse_new_user, viewGroup, false);
            viewHolder = new NewestViewHolder(itemView);

        } else {
            itemView = mLayoutInflater.inflate(R.layout.item_foot_view, viewGroup, false);
            itemView.setLayoutParams(params);

            viewHolder = new FooterViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * 每行显示 ITEM_COLUMNS 个用户
     * 从 POSITION_FOR_SHOW_UPGRADE 开始，每隔 LINES_COUNT_TO_SHOW_UPGRADE 行插入一个升级/加速横幅，
     * 绑定用户时需先减去当前位置之前的横幅数（以及最新用户行）
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FooterViewHolder) {
            return;

        } else if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder that = (ItemViewHolder) viewHolder;

            // Uses the same banner condition as getItemViewType. Without a newest row, adapter
            // position 17 follows the banners at 3 and 16 and maps to row 15; with a newest row
            // the next step drops it to 14.
            if (!App.getUser_2().isGolden() || needShowBoost) {
                position -= getBeforeUpgradeCount(position);
            }

            // Runs after the banners are removed: with banners and a newest row, adapter position
            // 7 becomes 6, then 5, because both the banner at 3 and the newest row at 6 come
            // before it, so users 10 and 11 are bound.
            if (hasNewestRow() && position >= POSITION_FOR_NEWEST) {
                position--;
            }

            if (position < 0) {
                return;
            }

            UserProfileItemBean userProfileItemBean = null;
            UserProfileItemBean userProfileItemBean2 = null;

            // Row r holds users 2r and 2r+1; the last row of an odd-sized list has only its left
            // cell.
            int fromIndex = position * ITEM_COLUMNS;
            if (fromIndex < userProfileItemList.size()) {
                userProfileItemBean = userProfileItemList.get(fromIndex);
            }

            if (++fromIndex < userProfileItemList.size()) {
                userProfileItemBean2 = userProfileItemList.get(fromIndex);
            }

            // Visibility is set both ways because holders are recycled. A missing user hides the
            // cell with INVISIBLE, which keeps its space in the row, and each side is bound with
            // the opposite cell as the second argument.
            if(userProfileItemBean != null) {
                that.upiLeft.setVisibility(View.VISIBLE);
                that.upiLeft.bindView(userProfileItemBean, that.upiRight);

            } else {
                that.upiLeft.setVisibility(View.INVISIBLE);
            }

            if(userProfileItemBean2 != null) {
                that.upiRight.setVisibility(View.VISIBLE);
                that.upiRight.bindView(userProfileItemBean2, that.upiLeft);

            } else {
                that.upiRight.setVisibility(View.INVISIBLE);
            }

        }else if (viewHolder instanceof UpgradeAndBoostViewHolder) {
            bindUpgradeAndBoostViewHolder(viewHolder, position);

        }else if (viewHolder instanceof NewestViewHolder) {
            bindNewestViewHolder(viewHolder, position);
        }
    }


    /**
     * Checks run in the order footer, banner, newest, so the last position is a footer even when
     * it lands on a banner slot. Banner slots are 3, 16, 29 and so on; positions below 3 give a
     * negative remainder and never match. User rows return 0, the same value as ITEM_TYPE_NORMAL
     * and the check in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (isHasBottom() && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOT;
        }

        if ((position == POSITION_FOR_SHOW_UPGRADE || (position-POSITION_FOR_SHOW_UPGRADE) % LINES_COUNT_TO_SHOW_UPGRADE == 0)
                && !(App.getUser_2().isGolden() && !needShowBoost)) {
            return ITEM_TYPE_UPGRADE_AND_BOOST;
        }
        if (needShowNewest && (position == POSITION_FOR_NEWEST) && BrowseNewestUserCache.getData(mContext) != null)
            return ITEM_TYPE_NEWEST;

        return 0;
    }


    /**
     * 当前位置之前的升级横幅数：
     * 位置大于2时包含第一个横幅，之后每隔LINES_COUNT_TO_SHOW_UPGRADE个再加一个
     */
    private int getBeforeUpgradeCount(int position) {
        // Positions 0 to 2 give 0 because Java integer division truncates (-3 / 13 is 0). It is
        // only called for user rows, for example 15 gives 1 and 17 gives 1 + 14 / 13 = 2.
        return ((position > 2) ? 1 : 0) + (position - POSITION_FOR_SHOW_UPGRADE) / LINES_COUNT_TO_SHOW_UPGRADE;
    }

    private boolean hasNewestRow() {
        // The cache is read on every call, so the row count can change if the cached data appears
        // or disappears between a count and a bind.
        return needShowNewest && BrowseNewestUserCache.getData(mContext) != null;
    }

    public void setNeedBoost(boolean needShowBoost) {
        this.needShowBoost = needShowBoost;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, even when a footer is set.
        int size;

        if (userProfileItemList != null && userProfileItemList.size() > 0) {

            int userListSize = userProfileItemList.size();
            // Rows round up, for example 7 users give 3 + 1 = 4 rows.
            size = userListSize / 2 ;
            if (userListSize % 2 != 0) {
                size++;
            }
            // The first banner is counted only once there are at least 3 user rows. Every later
            // banner follows 12 more rows (the newest row counts as one). Example: 30 users give
            // 15 rows, 16 with the first banner, then 16 + (16 - 4) / 12 = 17.
            if ((!App.getUser_2().isGolden() || needShowBoost) && size > (POSITION_FOR_SHOW_UPGRADE - 1)) {
                size++;  //先加上最前面的的那个

                //再加上后面的升级布局数
                size = size + (size + (hasNewestRow() && size > POSITION_FOR_NEWEST ? 1 : 0) - POSITION_FOR_SHOW_UPGRADE - 1) / (LINES_COUNT_TO_SHOW_UPGRADE - 1);

            }
            // Adds the newest row once there are more than six rows. With banners, a newest row
            // and 30 users, the count goes 16, then (16 + 1 - 3 - 1) / 12 = 1 more banner for 17,
            // then 18 here, and 19 with a footer.
            if (hasNewestRow() && size > (POSITION_FOR_NEWEST))
                size++;
            if (isHasBottom()) {
                return (size + 1);
            }

            return size;
        }
        return 0;
    }

    public void setExtraData(String[] extraData) {
        this.extraData = extraData;
    }

    public boolean isNeedShowNewest() {
        return needShowNewest;
    }

    public void setNeedShowNewest(boolean needShowNewest) {
        this.needShowNewest = needShowNewest;
    }

    /* **********************************************************
     * 广告
     */
    private void bindUpgradeAndBoostViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Builds the pages for one banner row. Non-golden users get exactly one upgrade page, and
        // a boost page follows when needShowBoost is set, so the list holds at most two entries
        // and at least one under the banner condition.
        final List<BoostAndUpgradeBean> bannerDataList = new ArrayList<>();
        // Stays empty for golden users and for the half-price page, which leaves banner_type out
        // of the logged map.
        String type = "";
        String userState = "normal";

        if (!App.getUser_2().isGolden()) {
            // The half-price page takes priority over the rotating pages when the profile allows a
            // discount, the half-price cache flag is false and the has_half_price_activity
            // resource is true.
            if (App.getUser_2().getComplete_profile_info().getStatus().getCan_discount() == 1
                    && !CacheUtils.getInstance().getPayHalfPriceCache()
                    && ViewUtils.getBoolean(R.bool.has_half_price_activity)) {

                bannerDataList.add(new BoostAndUpgradeBean()
                        .setBannerType("banner_type_half_price")
                        .setClickRunnable(new Runnable() {
                            @Override
                            public void run() {
                                IntentUtils.goToUpgrade(mContext, "browse_banner", "PAYMENT_BANNER_INDEX_MESSAGE");
                            }
                        })
                );
                userState = "half";

            }else if (isBrowseBannerOne(position)) {
                // 当有附近用户时候 显示----->附近
                if (extraData != null && extraData.length > 1 && StringUtils.toInt(extraData[0]) > 3) {
                    type = "Distance_Banner";
                    bannerDataList.add(new BoostAndUpgradeBean()
                                    .setBannerType("banner_type_nearby")
                                    .setExtraData(extraData)
                                    .setClickRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsHelper.logEvent("Browse_Distance_Banner");
                                            IntentUtils.goToUpgrade(mContext, "Browse_Distance_Banner", "PAYMENT_BANNER_INDEX_FILTER");
                                        }
                                    })
                    );

                } else {
                    type = "Unlimited_Message";
                    bannerDataList.add(new BoostAndUpgradeBean()
                                    .setBannerType("banner_type_unlimited_messages")
                                    .setClickRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnalyticsHelper.logEvent("Browse_Unlimited_Message_Banner");
                                            IntentUtils.goToUpgrade(mContext, "Browse_Unlimited_Message_Banner", "PAYMENT_BANNER_INDEX_MESSAGE");
                                        }
                                    })

                    );
                }

            }else {
                type = "Advanced_Filters";
                bannerDataList.add(new BoostAndUpgradeBean()
                                .setBannerType("banner_type_advanced_filters")
                                .setClickRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnalyticsHelper.logEvent("Browse_Advanced_Filters_Banner");
                                        IntentUtils.goToUpgrade(mContext, "Browse_Distance_Banner", "PAYMENT_BANNER_INDEX_FILTER");
                                    }
                                })
                );
            }

        }

        // Logged on every bind of a banner row, including golden users' boost-only banners, with
        // User State set to normal or half.
        Map<String, String> map = new HashMap<>();
        map.put("User State", userState);
        if (!TextUtils.isEmpty(type))
            map.put("banner_type", type);
        AnalyticsHelper.logEvent("Browse_Unlimited_Message_View", map);

        if (needShowBoost) {
            bannerDataList.add(new BoostAndUpgradeBean()
                    .setBannerType("banner_type_boost")
                    .setClickRunnable(new Runnable() {
                        @Override
                        public void run() {

                            AnalyticsHelper.logEvent("Browse_Boost_banner");
                            IntentUtils.toBuyBoost((BaseActivity)mContext, "Browse_banner_Boost");
                        }
                    })
            );
        }

        UpgradeAndBoostViewHolder upgradeAndBoostViewHolder = (UpgradeAndBoostViewHolder) viewHolder;


        BoostAndUpgradeBanner boostAndUpgradeBanner = upgradeAndBoostViewHolder.boostAndUpgradeBanner;
        boostAndUpgradeBanner.setSource(bannerDataList);

        // The handler looks up the tapped page in this bind's own list, so each rebind replaces it
        // with one that matches the new source.
        boostAndUpgradeBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                bannerDataList.get(position).getClickRunnable().run();
            }
        });
        // Auto-scroll runs only with two pages. With one page it is switched off and paused, and
        // the page counter and back view are hidden.
        boostAndUpgradeBanner.setAutoScrollEnable(bannerDataList.size() > 1);
        boostAndUpgradeBanner.startScroll();

        if (bannerDataList.size() == 1) {
            boostAndUpgradeBanner.setAutoScrollEnable(false);
            boostAndUpgradeBanner.pauseScroll();
            upgradeAndBoostViewHolder.tvNumIndicator.setVisibility(View.GONE);
            upgradeAndBoostViewHolder.iv_back.setVisibility(View.GONE);
        } else {
            upgradeAndBoostViewHolder.tvNumIndicator.setVisibility(View.VISIBLE);
            upgradeAndBoostViewHolder.iv_back.setVisibility(View.VISIBLE);
        }


    }
    /* **********************************************************
     * 最新用户
     */
    private void bindNewestViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Each bind builds a new inner adapter from the cached newest users and the viewed ids. A
        // click opens the profile at the same index in the cached list captured at bind time.
        NewestViewHolder newestViewHolder = (NewestViewHolder) viewHolder;

        BrowseBean browseBean = BrowseNewestUserCache.getData(mContext);
        String[] uids = BrowseNewestUserCache.getViewedUseIds(mContext);

        newestViewHolder.rv_list.setAdapter(new NewestUserAdapter(browseBean, uids));

        ItemClickSupport.addTo(newestViewHolder.rv_list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                IntentUtils.toUserProfile(mContext, browseBean.getList().get(position), "OPEN_FROM_NEW_COMER");
            }
        });
    }

    private boolean isBrowseBannerOne(int position) {
        // Position 3 is true. Past it, the banner's index (position - 3) / 13 decides: 16 gives 1,
        // which is odd, so false; 29 gives 2, which is even, so true. Positions below 3 return
        // false.
        boolean show2 = position == POSITION_FOR_SHOW_UPGRADE;

        if (position > POSITION_FOR_SHOW_UPGRADE) {

            show2 = (position - POSITION_FOR_SHOW_UPGRADE) / LINES_COUNT_TO_SHOW_UPGRADE % 2 == 0;
        }
        return show2;
    }

    /**
     * Static, so it keeps no adapter reference; its page listener is attached once at creation and
     * stays through rebinds.
     */
    static public class UpgradeAndBoostViewHolder extends RecycleBaseViewHolder {

        private TextView tvNumIndicator;
        private View iv_back;
        BoostAndUpgradeBanner boostAndUpgradeBanner;

        UpgradeAndBoostViewHolder(View view) {
            super(view);

            tvNumIndicator =  view.findViewById(R.id.tv_num_indicator);
            iv_back = view.findViewById(R.id.iv_back);
            boostAndUpgradeBanner = view.findViewById(R.id.boost_upgrade_banner);
            boostAndUpgradeBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The total is fixed at 2, the most pages a banner list can hold; banners with
                    // one page hide this counter.
                    tvNumIndicator.setText((position+1) + "/2");
                    // The banner's countdown listener is switched on only while the half-price
                    // page is selected.
                    boostAndUpgradeBanner.toggleCountDownListener(boostAndUpgradeBanner.getDataList().get(position).getBannerType().equals("banner_type_half_price"));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /* **********************************************************
     * ViewHolder
     */

    public class ItemViewHolder extends RecycleBaseViewHolder {

        @BindViewById
        public BrowseItemView upiLeft;
        @BindViewById
        public BrowseItemView upiRight;

        /**
         * Non-static so it can hand the adapter's list to both cells. The injected fields are used
         * right after super(view), so the base constructor must already have filled them.
         */
        public ItemViewHolder(View view) {
            super(view);
            upiLeft.setStatisticsData(userProfileItemList);
            upiRight.setStatisticsData(userProfileItemList);
         }

    }

    /**
     * Inner class so the button handler can use mContext. The view event is logged when a holder
     * is created, not on each bind.
     */
    class NewestViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView rv_list;
        private Button bt_buy;

        NewestViewHolder(View view) {
            super(view);

            int spanCount = 3; // 3 columns
            int spacing = ScreenUtils.dip2px(15); // 15dp
            boolean includeEdge = true;
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);

            this.rv_list = view.findViewById(R.id.rv_list);
            this.rv_list.addItemDecoration(itemDecoration);
            this.rv_list.setHasFixedSize(true);

            bt_buy = view.findViewById(R.id.bt_buy);
            bt_buy.setAllCaps(true);
            bt_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Golden users change the browse sort by posting ChangeSortByEvent(2) on the
                    // default EventBus; others are sent to the upgrade screen.
                    if (App.getUser_2().isGolden()) {
                        EventBus.getDefault().post(new ChangeSortByEvent(2));
                    }else {
                        IntentUtils.goToUpgrade(mContext, "Browse_Newcomer_See all");
                    }
                    AnalyticsHelper.logEvent("Discover_Newcomer_See all");
                }
            });

            AnalyticsHelper.logEvent("Discover_Newcomer_View");
        }
    }
}
