/*
 * Builds the browse-page banner pages from each bean's banner type string. It inflates a different
 * layout per type, with some types adding a black-and-white background, filled-in numbers or a
 * price line. The half-price page also shows a discount countdown. It keeps that countdown current
 * by registering one listener with the shared countdown utility. The listener rewrites every
 * attached page's tv_count on each tick. The listener is unregistered when the banner leaves the
 * window and registered again when it returns.
 */
package com.norrovel.dating.browse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.bean.BoostAndUpgradeBean;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.SpanUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import java.math.BigDecimal;
import java.util.List;

/**
 * browse页的Banner 显示Boost,unlimited_messages,advanced_filters,nearby,half_price
 */
public class BoostAndUpgradeBanner extends BaseIndicatorBanner<BoostAndUpgradeBean, BoostAndUpgradeBanner> {
    /**
     * The single countdown listener this banner owns. It is null until a half-price page is built
     * or after a toggle with false. It is kept through detach and attach so it can be registered
     * again.
     */
    private CountDownListener countDownListener;

    public BoostAndUpgradeBanner(Context context) {
        this(context, null);
    }

    public BoostAndUpgradeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoostAndUpgradeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the base banner's own data list, not a copy.
     */
    public List<BoostAndUpgradeBean> getDataList() {
        return mDatas;
    }

    @Override
    public View onCreateItemView(int postion) {
        BoostAndUpgradeBean bean = mDatas.get(postion);
        View view = null;
        // A banner type that matches no case leaves view null, and that null is returned.
        switch (bean.getBannerType()) {
            case "banner_type_boost":
                view = LayoutInflater.from(mContext).inflate(R.layout.item_browse_boost, null, false);
                break;
            case "banner_type_unlimited_messages":
                view = LayoutInflater.from(mContext).inflate(R.layout.item_browse_upgrade, null, false);
                view.setBackground(ViewUtils.getBlackWhiteDrawable(R.drawable.bg_browse_banner_unlimited_messages));
                break;
            case "banner_type_advanced_filters":
                view = LayoutInflater.from(mContext).inflate(R.layout.item_browse_upgrade, null, false);
                view.setBackground(ViewUtils.getBlackWhiteDrawable(R.drawable.bg_browse_banner_advanced_filters));
                break;
            case "banner_type_nearby":
                view = LayoutInflater.from(mContext).inflate(R.layout.item_browse_banner_nearby, null, false);
                TextView tv_0 = view.findViewById(R.id.tv_0);
                TextView tv_1 = view.findViewById(R.id.tv_1);
                String firstValue = "0";
                String secondValue = "0";
                // Both nearby numbers need at least two extra-data entries. With fewer, both stay
                // "0".
                if (bean.getExtraData() != null && bean.getExtraData().length > 1) {
                    firstValue = bean.getExtraData()[0];
                    secondValue = bean.getExtraData()[1];
                }
                SpanUtil.newInstance()
                        .appendText(String.format(ViewUtils.getString(R.string.browse_banner_nearby_0), firstValue))
                        .setFontColor(ViewUtils.getColor(R.color.browse_banner_nearby_gold), 9, firstValue.length() + 9)
                        .setFontSize(ScreenUtils.sp2px(mContext, 24), 9, firstValue.length() + 9)
                        .build(tv_0);
                SpanUtil.newInstance()
                        .appendText(String.format(ViewUtils.getString(R.string.browse_banner_nearby_1), secondValue))
                        .setFontColorByKey(ViewUtils.getColor(R.color.browse_banner_nearby_gold), secondValue)
                        .setFontSizeByKey(ScreenUtils.sp2px(mContext, 24), secondValue)
                        .build(tv_1);
                break;
            case "banner_type_half_price":
                view = LayoutInflater.from(mContext).inflate(R.layout.item_browse_banner_half_price, null, false);
                view.setBackground(ViewUtils.getBlackWhiteDrawable(R.drawable.browse_banner_half_price_bg));
                TextView tv_price = view.findViewById(R.id.tv_price);
                TextView tv_count = view.findViewById(R.id.tv_count);
                String per_day = ViewUtils.getString(R.string.per_day);
                // The discount price from resources is spread over 30 days and then rounded
                // half-up to two places. For example, 29.99 / 30 ≈ 0.9997, which rounds to 1.00
                // and prints as "1.0" because it goes through a float.
                float perDayMoney = Float.valueOf(ViewUtils.getString(R.string.app_discount_dolor)) / 30;
                String perDayStr = String.valueOf(new BigDecimal(perDayMoney).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
                SpanUtil.newInstance()
                        .appendText("$ ")
                        .appendText(perDayStr)
                        .appendText(per_day)
                        .setFontColorByKey(ViewUtils.getColor(R.color.color_9c9c9c), per_day)
                        .setFontSizeByKey(ScreenUtils.sp2px(mContext, 14), per_day)
                        .build(tv_price);

                // The initial text uses the countdown's current remaining seconds. The page is
                // correct before the first tick arrives.
                tv_count.setText(String.format(ViewUtils.getString(R.string.offer_ends_in),
                        DateUtils.convertSecToTimeString(DiscountCountDownUtils.getInstance().getCurrentRemain())));
                // Each half-price page built replaces the banner's listener instead of adding
                // another one.
                toggleCountDownListener(true);
                break;
        }
        return view;
    }

    /**
     * With true, any previous listener is unregistered before a new one is registered, so at most
     * one from this banner is active. With false, the listener is unregistered and cleared.
     */
    public void toggleCountDownListener(boolean isAdd) {
        if (isAdd) {
            if (countDownListener != null) {
                DiscountCountDownUtils.getInstance().unregisterCountDownListener(countDownListener);
            }
            countDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long remain) {
                    // Every attached page that has a tv_count is updated. A page without a
                    // tv_count is left untouched.
                    ViewPager viewPager = getViewPager();
                    // Pages are found as the view pager's current children. Only pages the pager
                    // currently holds get the new time.
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        View childView = viewPager.getChildAt(i);
                        if (childView == null) {
                            continue;
                        }
                        TextView tv_count = childView.findViewById(R.id.tv_count);
                        if (tv_count != null) {
                            tv_count.setText(String.format(ViewUtils.getString(R.string.offer_ends_in),
                                    DateUtils.convertSecToTimeString(remain)));
                        }
                    }
                }
            };
            DiscountCountDownUtils.getInstance().registerCountDownListener(countDownListener);
        } else {
            DiscountCountDownUtils.getInstance().unregisterCountDownListener(countDownListener);
            countDownListener = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses auto-scroll and countdown updates while off-screen and resumes them when attached again.
        pauseScroll();
        if (countDownListener != null) {
            DiscountCountDownUtils.getInstance().unregisterCountDownListener(countDownListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        goOnScroll();
        // Unregistering before registering keeps the listener from being added twice if it was
        // still registered.
        if (countDownListener != null) {
            DiscountCountDownUtils.getInstance().unregisterCountDownListener(countDownListener);
            DiscountCountDownUtils.getInstance().registerCountDownListener(countDownListener);
        }
        super.onAttachedToWindow();
    }
}
