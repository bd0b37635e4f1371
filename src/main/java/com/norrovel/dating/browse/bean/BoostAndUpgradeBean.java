/*
 * Describes one banner: a type key from the constants, optional extra strings and an action to run
 * on click. Each setter returns this, so a banner can be built in one chained expression.
 */
package com.norrovel.dating.browse.bean;

import android.text.TextUtils;

public class BoostAndUpgradeBean {
    public final static String BANNER_TYPE_UNLIMITED_MESSAGES = "banner_type_unlimited_messages";//不限信息
    public final static String BANNER_TYPE_HALF_PRICE = "banner_type_half_price";//半价
    public final static String BANNER_TYPE_BOOST = "banner_type_boost";//助推
    public final static String BANNER_TYPE_ADVANCED_FILTERS = "banner_type_advanced_filters";//高级搜索
    public final static String BANNER_TYPE_NEARBY = "banner_type_nearby";//附近的人

    private String bannerType;

    private String[] extraData;

    private Runnable clickRunnable;

    public String getBannerType() {
        // A null or empty type falls back to the unlimited-messages banner, so this never returns
        // null or an empty string.
        return TextUtils.isEmpty(bannerType) ? BANNER_TYPE_UNLIMITED_MESSAGES : bannerType;
    }

    public BoostAndUpgradeBean setBannerType(String bannerType) {
        this.bannerType = bannerType;
        return this;
    }

    public Runnable getClickRunnable() {
        return clickRunnable;
    }

    public BoostAndUpgradeBean setClickRunnable(Runnable clickRunnable) {
        this.clickRunnable = clickRunnable;
        return this;
    }

    public String[] getExtraData() {
        return extraData;
    }

    public BoostAndUpgradeBean setExtraData(String[] extraData) {
        this.extraData = extraData;
        return this;
    }

}
