/*
 * Drives the boost purchase screen: three price rows (ten, five and one boost), a looping banner
 * with a page indicator, and a pay button. The base payment activity supplies the billing flow,
 * while onAddSku turns each SkuDetails into a SkuShowTextBean and initPayView binds the list it
 * receives to the rows in index order. Tapping a row sets buyIndex, and tvPay buys the item at
 * that index. A successful purchase adds the boost count parsed from the SKU to the saved user and
 * consumes in-app items. startBoost then asks the server to start a boost, spends one, and closes
 * with RESULT_OK.
 */
package com.norrovel.dating.payment.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.base.BasePaymentActivity;
import com.norrovel.dating.payment.bean.BuyBoostBannerBean;
import com.norrovel.dating.payment.bean.SkuShowTextBean;
import com.norrovel.dating.payment.utils.GooglePayUtils;
import com.norrovel.dating.payment.view.BuyBoostBanner;
import com.flyco.banner.anim.select.ZoomInEnter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_buy_boost")
public class BuyBoostActivity extends BasePaymentActivity {

    @BindViewById
    private LinearLayout lnlTenTime;

    @BindViewById
    private LinearLayout lnlFiveTime;

    @BindViewById
    private LinearLayout lnlOneTime;

    @BindViewById
    private TextView tvPay;

    @BindViewById
    private TextView tvTenTimeSave;

    @BindViewById
    private TextView tvFiveTimeSave;

    @BindViewById
    private TextView tvTenTimePrice;

    @BindViewById
    private TextView tvFiveTimePrice;

    @BindViewById
    private TextView tvOneTimePrice;


    @BindViewById
    private View tempTenTime;

    @BindViewById
    private View tempFiveTime;

    @BindViewById
    private View tempOnetime;

    @BindViewById
    private BuyBoostBanner buyBoostBanner;

    @BindViewById
    private LinearLayout lnlIndicator;

    @BindViewById
    private TextView tvTenTitle;
    @BindViewById
    private TextView tvTenTitleSelected;

    @BindViewById
    private TextView tvFiveTitle;

    @BindViewById
    private TextView tvFiveTitleSelected;

    @BindViewById
    private TextView tvOneTitle;

    @BindViewById
    private TextView tvOneTitleSelected;

    @BindViewById
    private ProgressCombineView mProgressCombineView;

    /**
     * Analytics names indexed by buyIndex, in the same ten, five, one order as payItemViews, so
     * index 0 is the ten-boost row.
     */
    private String[] buyTimes = new String[]{"Boost_10_times", "Boost_5_times", "Boost_1_time"};

    /**
     * Rows in ten, five, one order; the index in this list is the index used for datas, buyTimes
     * and the three view lists below.
     */
    private List<LinearLayout> payItemViews;//支付项布局集合

    private List<SkuShowTextBean> datas;
    private List<View> tempViewList;
    private List<View> titleViewList;
    private List<View> titleViewSelectedList;
    /**
     * Parallel to bannerTips: entry i of each forms one banner page, and its length also sets how
     * many indicator dots are drawn.
     */
    private String[] bannerAnim = new String[]{"boost_banner_one.json", "boost_banner_two.json"};

    private List<ImageView> indicatorImages;
    private int mIndicatorSelectedResId = R.drawable.icon_profile_upgrade_indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.icon_profile_upgrade_indicator_unselect;
    private int[] bannerTips = new int[]{R.string.label_banner_tip_one, R.string.label_banner_tip_two};
    /**
     * Kept so onDestroy can cancel a pending start-boost request before its callback touches a
     * finished activity.
     */
    private Call startBoostCall;

    @Override
    protected String[] getSkus() {
        // The order of the comma-separated resource is the order in which SKUs are requested, and
        // so the index i that onAddSku receives.
        return getString(R.string.google_play_boost_skus).split(",");
    }

    @Override
    protected void initPayView(List<SkuShowTextBean> datas) {
        // Stored because selectPayItem reads datas.get(position) to build the pay button text.
        this.datas = datas;
        mProgressCombineView.showContent();
        payItemViews = new ArrayList<>();
        payItemViews.add(lnlTenTime);
        payItemViews.add(lnlFiveTime);
        payItemViews.add(lnlOneTime);

        tempViewList = new ArrayList<>();
        tempViewList.add(tempTenTime);
        tempViewList.add(tempFiveTime);
        tempViewList.add(tempOnetime);

        titleViewList = new ArrayList<>();
        titleViewList.add(tvTenTitle);
        titleViewList.add(tvFiveTitle);
        titleViewList.add(tvOneTitle);

        titleViewSelectedList = new ArrayList<>();
        titleViewSelectedList.add(tvTenTitleSelected);
        titleViewSelectedList.add(tvFiveTitleSelected);
        titleViewSelectedList.add(tvOneTitleSelected);

        // Defaults to the five-boost row, so datas must hold at least two entries here or
        // datas.get(1) throws.
        selectPayItem(1);
        buyIndex = 1;

        // Entry 0 fills the ten row, 1 the five row and 2 the one row, which has no save label;
        // entries beyond index 2 are ignored, and rows without an entry keep their layout text.
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                tvTenTimeSave.setText(datas.get(i).getPaySave());
                tvTenTimePrice.setText(datas.get(i).getPayMoPrice());
            } else if (i == 1) {
                tvFiveTimeSave.setText(datas.get(i).getPaySave());
                tvFiveTimePrice.setText(datas.get(i).getPayMoPrice());
            } else if (i == 2) {
                tvOneTimePrice.setText(datas.get(i).getPayMoPrice());
            }
        }

        // May be null when the caller passes no extra; then the page-view event is skipped, but
        // the value is still sent in later purchase events.
        mUpgradeSource = getIntent().getStringExtra("BUY_BOOST_FROM");

        if (!TextUtils.isEmpty(mUpgradeSource)) {
            Map<String, String> mapFirst = new HashMap<>();
            mapFirst.put("Boost purchase_page_view_from", mUpgradeSource);
            AnalyticsHelper.logEvent("Boost purchase_page_view", mapFirst);
        }


        List<BuyBoostBannerBean> bannerBeans = new ArrayList<>();

        for (int i = 0; i < bannerAnim.length; i++) {
            BuyBoostBannerBean buyBoostBannerBean = new BuyBoostBannerBean();
            buyBoostBannerBean.setAnim(bannerAnim[i]);
            buyBoostBannerBean.setTip(ViewUtils.getString(bannerTips[i]));
            buyBoostBannerBean.setType(i);
            bannerBeans.add(buyBoostBannerBean);
        }
        // Pages come from the parallel bannerAnim and bannerTips arrays, with type set to the page
        // index.
        buyBoostBanner.setSource(bannerBeans).setSelectAnimClass(ZoomInEnter.class).startScroll();

        // Draws the dots once for page 0; the listener below redraws them on each page change.
        createIndicator(0);
        buyBoostBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                createIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds every dot on each call instead of updating the old ones, so the list and the
     * container always hold exactly bannerAnim.length dots.
     */
    private void createIndicator(int index) {
        if (null == indicatorImages) {
            indicatorImages = new ArrayList<>();
        }
        // Skips drawing when mActivity is not set, which can happen if a page-change event arrives
        // at that point.
        if (mActivity == null) {
            return;
        }
        indicatorImages.clear();
        lnlIndicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dpToPx(4);
        int size = bannerAnim.length;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ImageView view = new ImageView(this);
                view.setMaxWidth(ScreenUtils.dip2px(8));
                view.setMinimumWidth(ScreenUtils.dip2px(8));
                view.setMaxHeight(ScreenUtils.dip2px(2));
                view.setMinimumHeight(ScreenUtils.dip2px(2));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The modulo keeps the highlight in range if the banner reports a position past
                // the page count; with two pages, position 3 selects dot 1.
                if (i == index % size) {
                    view.setImageDrawable(ViewUtils.getDrawable(mIndicatorSelectedResId));
                } else {
                    view.setImageDrawable(ViewUtils.getDrawable(mIndicatorUnselectedResId));
                }
                indicatorImages.add(view);
                lnlIndicator.addView(view, layoutParams);
            }
        }
    }


    /**
     * 选择支付条目
     */
    private void selectPayItem(int position) {
        // Exactly one row is selected; the selected row shows its temp view and selected title and
        // hides the plain title, and every other row shows the reverse.
        for (int i = 0; i < payItemViews.size(); i++) {
            if (i == position) {
                payItemViews.get(i).setSelected(true);
                // The pay button text shows the total price of the chosen item, formatted into the
                // label string resource.
                tvPay.setText(String.format(ViewUtils.getString(R.string.label_price_super_boost_me), datas.get(position).getPaySumPrice()));
                tempViewList.get(i).setVisibility(View.VISIBLE);
                titleViewList.get(i).setVisibility(View.GONE);
                titleViewSelectedList.get(i).setVisibility(View.VISIBLE);
            } else {
                payItemViews.get(i).setSelected(false);
                tempViewList.get(i).setVisibility(View.GONE);
                titleViewList.get(i).setVisibility(View.VISIBLE);
                titleViewSelectedList.get(i).setVisibility(View.GONE);
            }
        }
    }


    @OnClickEvent(ids = {"lnlTenTime", "ivBack", "lnlFiveTime", "lnlOneTime", "tvPay"})
    public void onClickEvent(View view) {
        int id = view.getId();
        // Row clicks change only the selection and buyIndex; no purchase starts until tvPay is
        // tapped.
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.lnlTenTime) {
            selectPayItem(0);
            buyIndex = 0;
        } else if (id == R.id.lnlFiveTime) {
            selectPayItem(1);
            buyIndex = 1;
        } else if (id == R.id.lnlOneTime) {
            selectPayItem(2);
            buyIndex = 2;
        } else if (id == R.id.tvPay) {
            // The purchase is started before the analytics events, and both use the same buyIndex,
            // so the logged item matches the one sent to billing.
            toBuyGooglepay(buyIndex);
            //买点击
            AnalyticsHelper.logEvent(buyTimes[buyIndex], new HashMap<String, String>());
            //购买点击
            Map<String, String> map = new HashMap<>();
            map.put("boost_time", buyTimes[buyIndex]);
            AnalyticsHelper.logEvent("Boost purchase_Purchase_Now", map);
        }
    }

    @Override
    protected void buySuccess(Purchase purchase, boolean isSub) {
        // Returns early if the screen is closing, so the user's boost count is not credited from
        // this path once the activity is finishing.
        if (mActivity == null || mActivity.isFinishing() || isFinished()) {
            return;
        }
        Log.i(TAG, "Server request succeeded");
        logsStringBuffer.append("Server request succeeded" + "\n");
        SkuShowTextBean skuShowTextBean = null;
        // Finds the displayed item for this SKU to get its price for revenue tracking; if none
        // matches, boosts are still credited but no AppsFlyer event is sent.
        for (SkuShowTextBean bean : suks) {
            if (bean.getSku().equals(purchase.getSku())) {
                skuShowTextBean = bean;
                break;
            }
        }
        // The SKU must contain an underscore with the count in the second field: a SKU of the form
        // a_5_b gives "5" and adds five boosts. A SKU with no underscore throws on split[1], and a
        // non-numeric field throws NumberFormatException.
        String[] split = purchase.getSku().split("_");
        String num = split[1];
        int boosts = App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() + (TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num));
        App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts(boosts);
        // Persists the new count right away, before consumption or the server boost call, so the
        // credit survives even if those later steps fail.
        App.saveUser();

        if (skuShowTextBean != null) {
            Map<String, Object> messageMap = new HashMap<>();
            messageMap.put(AFInAppEventParameterName.REVENUE, skuShowTextBean.getPrice());
            messageMap.put(AFInAppEventParameterName.CONTENT_TYPE, isSub ? "subs" : "inapp");
            messageMap.put(AFInAppEventParameterName.CONTENT_ID, purchase.getSku());
            // Revenue is sent in the currency named here, whatever currency code the store
            // returned for the price.
            messageMap.put(AFInAppEventParameterName.CURRENCY, "USD");
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AFInAppEventType.PURCHASE, messageMap);
        }
        // Subscriptions close the screen at once; in-app items are consumed first so that, under
        // Play Billing, the same item can be bought again.
        if (isSub) {
            mLoadingDialog.dismiss();
            finish();
        } else {
            consumePurchase(purchase);
        }
        isPayedFailure = false;
    }

    @Override
    protected void dealWithConsumeResponse(BillingResult billingResult) {
        // Only a successful consume starts the boost; on failure the purchased boosts already
        // saved on the user are kept, and isPayedFailure is set.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isPayedFailure = false;
            Log.i(TAG, "Successful consumption. Provisioning.");
            logsStringBuffer.append("Successful consumption. Provisioning." + "\n");
            startBoost();

            Map<String, String> map = new HashMap<>();
            map.put("Boost_buy_boost_Successful_from", mUpgradeSource);
            // Logs the row selected when the callback runs, which is the one chosen when tvPay was
            // tapped unless the selection changed in between.
            map.put("Boost_buy_boost_Successful_time", buyTimes[buyIndex]);
            AnalyticsHelper.logEvent("Boost_pay _Successful", map);

        } else {
            isPayedFailure = true;
            Log.i(TAG, "Consumption failure. Provisioning." + billingResult);
            logsStringBuffer.append("Consumption failure. Provisioning." + billingResult + "\n");
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void queryHistoryOrder() {
        // Collects both subscription and in-app purchases the client currently reports, then
        // passes on only those whose SKU mentions boosts, so purchases of other products are left
        // to other screens.
        List<Purchase> purchases = new ArrayList<>();
        Purchase.PurchasesResult subPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (subPurchases != null && subPurchases.getPurchasesList() != null) {
            purchases.addAll(subPurchases.getPurchasesList());
        }
        Purchase.PurchasesResult inAppPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (inAppPurchases != null && inAppPurchases.getPurchasesList() != null) {
            purchases.addAll(inAppPurchases.getPurchasesList());
        }
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (!TextUtils.isEmpty(purchase.getSku()) && purchase.getSku().contains("boosts")) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * This hook and the record* hooks below do nothing for boosts; the tracking is done by the
     * analytics calls in this class instead.
     */
    @Override
    protected void buyErrorResult_907() {
    }

    @Override
    protected void recordBuySuccess(String billingToken) {

    }

    @Override
    protected void recordBuyError(String durationType) {

    }

    @Override
    protected void recordBuyItem(String item) {

    }

    @Override
    protected void recordOpenForm() {

    }

    /**
     * 开启boost
     */
    public void startBoost() {
        // The request is stored in startBoostCall so onDestroy can cancel it.
        startBoostCall = RestClient.startBoost();
        startBoostCall.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean result) {
                mLoadingDialog.dismiss();
                // Starting a boost spends one of the boosts just credited: buying five and
                // starting one leaves the stored count four higher than before the purchase.
                int boosts = App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() - 1;
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts(boosts);
                // The remaining boost time is reset to the configured maximum and saved before the
                // event is posted, so listeners read the updated user.
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts_time(ViewUtils.getInteger(R.integer.boosts_max_remain));
                App.saveUser();
                EventUtils.post(new StartBoostEvent());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(BaseBean error) {
                // Error and failure only close the loading dialog; the screen stays open and the
                // purchased boosts remain on the user.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void startRecordStayTime() {
        // The true flag starts a timed event that endRecordStayTime closes by the same name.
        AnalyticsHelper.logEvent("Boost purchase_Stay time", true);
    }


    @Override
    protected void onAddSku(SkuDetails skuDetails, int i) {
        Log.i(TAG, "Start parsing " + i + " Products");
        logsStringBuffer.append("Start parsing " + i + " Products" + "\n");
        // A missing SkuDetails adds nothing to suks, so the item list can end up shorter than the
        // SKU list.
        if (skuDetails == null) {
            Log.i(TAG, "Product information is empty, parsing product failed" + ",index:" + i);
            logsStringBuffer.append("Product information is empty, parsing product failed" + ",index:" + i + "\n");
            return;
        }
        SkuShowTextBean textBean = new SkuShowTextBean();
        String price = skuDetails.getPrice();
        // Play reports prices in micros, one millionth of a currency unit, so 4990000 becomes
        // 4.99.
        float sumPrice = skuDetails.getPriceAmountMicros() / 1000000f;
        String unitAndPrice = skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(price);
        String sumPriceText = String.format(getString(R.string.payment_item_unit_sum_price), unitAndPrice, sumPrice);
        if (i == 0) {
            // minPrice is the total price of the item at index 0, the base for every later
            // discount; this depends on index 0 being parsed first.
            minPrice = sumPrice;
        }
        textBean.setSku(skuDetails.getSku());
        textBean.setSub(skuDetails.getType().equalsIgnoreCase(BillingClient.SkuType.SUBS));
        textBean.setPayTime(String.format(ViewUtils.getString(R.string.payment_item_taurs), moth[i]));
        textBean.setMonth(moth[i]);
        // Rounds to two decimals: 9.99 over 5 gives 1.998, times 100 is 199.8, rounded to 200,
        // then 2.0.
        double pricePer = Math.round(sumPrice / moth[i] * 100) / 100.0;
        textBean.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_mo), GooglePayUtils.findUnit(price), pricePer));
        //折扣  （原价-现在价格）/原价
        float discount = (minPrice * moth[i] - sumPrice) / (minPrice * moth[i]) * 100;
        textBean.setPaySave(String.format(baseSave, discount, "%"));
        // Saving against buying boostTimes[i] units at minPrice each: with minPrice 2.00,
        // boostTimes[i] 5 and total 8.00, (10 - 8) / 10 * 100 gives 20; this value replaces the
        // save text set just above.
        discount = (minPrice * boostTimes[i] - sumPrice) / (minPrice * boostTimes[i]) * 100;
        textBean.setPaySave(String.format(getString(R.string.paymenm_item_save), discount, "%"));
        sumPriceText = String.format(getString(R.string.payment_item_unit_sum_price), skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(price), sumPrice);
        pricePer = Math.round(sumPrice / boostTimes[i] * 100) / 100.0;
        // The per-boost price replaces the per-month text set earlier, so rows show the price of
        // each boost.
        textBean.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_each), GooglePayUtils.findUnit(price), pricePer));
        textBean.setPaySumPrice(sumPriceText);
        textBean.setPrice(sumPrice);
        textBean.setUnit(GooglePayUtils.findUnit(price));
        // Inserting at the front reverses the parse order, so the item parsed last ends up at
        // index 0 of suks.
        suks.add(0, textBean);
        Log.i(TAG, "First " + i + " Successful product analysis");
        logsStringBuffer.append("First " + i + " Successful product analysis" + "\n");
    }

    @Override
    protected void endRecordStayTime() {
        AnalyticsHelper.endTimedEvent("Boost purchase_Stay time");
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the start-boost callback from dismissing dialogs, saving the user or
        // finishing after the activity is gone.
        if (startBoostCall != null) {
            startBoostCall.cancel();
        }
        if (buyBoostBanner != null) {
            // The banner is detached before super.onDestroy so its auto-scroll no longer drives
            // page changes and indicator redraws on a destroyed screen.
            buyBoostBanner.detachBannerView();
        }
        super.onDestroy();
    }
}
