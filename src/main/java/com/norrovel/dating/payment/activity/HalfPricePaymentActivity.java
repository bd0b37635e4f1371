/*
 * Shows a half-price subscription offer and fills its texts from Google Play product data. getSkus
 * picks which SKU list to request, and initPayView lays out the first parsed bean in either a
 * one-month or a three-month layout. onAddSku turns each SkuDetails into a SkuShowTextBean and
 * puts it at the front of the list. A shared discount countdown refreshes the offer label on every
 * tick and closes the screen at zero; the same cached listener is registered in onCreate and
 * removed in onDestroy. Page opens, purchase taps, successes and failures are sent as analytics
 * events.
 */
package com.norrovel.dating.payment.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.base.BasePaymentActivity;
import com.norrovel.dating.payment.bean.SkuShowTextBean;
import com.norrovel.dating.payment.utils.GooglePayUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayoutById(layoutId = "activity_half_price_payment")
public class HalfPricePaymentActivity extends BasePaymentActivity {

    @BindViewById
    private ProgressCombineView mProgressCombineView;

    @BindViewById
    private ImageView ivHalfTitle;
    @BindViewById
    private TextView tvOffer;
    @BindViewById
    private TextView tvRenewTitle;
    @BindViewById
    private TextView tvRenewTip;
    @BindViewById
    private TextView tvNormally;
    @BindViewById
    private TextView tvFirst;
    @BindViewById
    private LinearLayout lnlOneMonthTop;
    @BindViewById
    private LinearLayout lnlThreeMonthTop;
    @BindViewById
    private ImageView ivNotice;
    @BindViewById
    private View tvHalfPriceUpgrade;
    //三个月Title
    @BindViewById
    private TextView tvTitleFirstThreeMonth;
    @BindViewById
    private TextView tvNormallyThreeMonth;

    /**
     * Set to true only inside getSkus when the three-month SKUs are chosen, and never reset.
     * initPayView reads it, so getSkus has to run before initPayView for the three-month layout to
     * appear.
     */
    private boolean isThreeMonthHalf;

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected String[] getSkus() {
        // With the resource flag off, or with the flag on and App.isOneMonthHalfPrice set, the
        // regular activity SKUs are used. Only flag on with the one-month flag off selects the
        // three-month list. Each list is a comma-separated string resource, so "a,b" becomes {"a",
        // "b"}.
        if (ViewUtils.getBoolean(R.bool.app_has_three_month_half_price)) {
            if (App.isOneMonthHalfPrice) {
                return getString(R.string.google_play_activity_skus).split(",");
            } else {
                isThreeMonthHalf = true;
                return getString(R.string.google_play_three_month_half_skus).split(",");
            }
        } else {
            return getString(R.string.google_play_activity_skus).split(",");
        }
    }

    /**
     * Created lazily and then reused, so registration and unregistration receive the same object.
     */
    private CountDownListener discountCountDownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first call to getDiscountDownListener creates the listener here.
        DiscountCountDownUtils.getInstance().registerCountDownListener(getDiscountDownListener());
    }

    private CountDownListener getDiscountDownListener() {
        if (discountCountDownListener == null) {
            discountCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long count) {
                    // A positive count is shown through DateUtils.convertSecToTimeString. Zero or
                    // a negative count closes the screen because the offer has run out.
                    if (count > 0) {
                        tvOffer.setText(ViewUtils.getString(R.string.label_offer_ends_in, DateUtils.convertSecToTimeString(count)));
                    } else {
                        finish();
                    }
                }
            };
        }
        return discountCountDownListener;
    }

    @Override
    protected void initPayView(List<SkuShowTextBean> mData) {
        // The content view is shown even when the list is null or empty, and in that case the
        // texts keep their layout defaults.
        mProgressCombineView.showContent();
        if (mData != null && mData.size() > 0) {
            // Only the first bean is used. onAddSku inserts every bean at index 0, so this is the
            // most recently added product.
            SkuShowTextBean skuShowTextBean = mData.get(0);
            tvRenewTitle.setText(ViewUtils.getString(R.string.label_renews_tip, skuShowTextBean.getPaySumPrice()));
            tvRenewTip.setText(ViewUtils.getString(R.string.label_half_price_auto_renew_tip, skuShowTextBean.getPaySumPrice()));
            tvNormally.setText(ViewUtils.getString(R.string.label_normally, skuShowTextBean.getPaySumPrice()));
            // OR-ing keeps the paint's existing flags and adds strike-through for the "normally"
            // price.
            tvNormally.getPaint().setFlags(tvNormally.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvFirst.setText(ViewUtils.getString(R.string.label_first_month, skuShowTextBean.getIntroductorySumPrice()));
            // The three-month branch replaces the renew title set above with three-month wording
            // and swaps which top block is visible.
            if (isThreeMonthHalf) {
                ivHalfTitle.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_half_three_month_price_title));
                tvRenewTitle.setText(ViewUtils.getString(R.string.label_renews_three_month_tip, skuShowTextBean.getPaySumPrice()));
                lnlOneMonthTop.setVisibility(View.GONE);
                lnlThreeMonthTop.setVisibility(View.VISIBLE);
                tvTitleFirstThreeMonth.setText(ViewUtils.getString(R.string.label_first_three_months_title, skuShowTextBean.getIntroductorySumPrice()));
                tvNormallyThreeMonth.setText(ViewUtils.getString(R.string.label_normally_three_month, skuShowTextBean.getPaySumPrice()));
                tvNormallyThreeMonth.getPaint().setFlags(tvNormallyThreeMonth.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                lnlOneMonthTop.setVisibility(View.VISIBLE);
                lnlThreeMonthTop.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void recordOpenForm() {
        // The open event is skipped when the source is null or empty. The purchase events below
        // still put mUpgradeSource even if it is empty.
        if (!TextUtils.isEmpty(mUpgradeSource)) {
            Map<String, String> params = new HashMap<>();
            params.put("Key_Page_50%_Page_From", mUpgradeSource);
            AnalyticsHelper.logEvent("Upgrade_Page_Open_50%", params);
        }
    }

    @Override
    protected void recordBuyError(String error) {
        Map<String, String> params = new HashMap<>();
        params.put("Key_Pay_50%_Failure_From", mUpgradeSource);
        params.put("Key_Pay_50%_Failure_Type", error);
        AnalyticsHelper.logEvent("Pay_Failure_50%", params);
    }

    @Override
    protected void recordBuySuccess(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("Key_Pay_50%_Successful_From", mUpgradeSource);
        params.put("Key_Pay_50%_Successful_Type%", type);
        AnalyticsHelper.logEvent("Pay_Successful_50%", params);
        // Beyond the analytics event, a success also stores a half-price purchase marker in the
        // cache.
        CacheUtils.getInstance().putPayHalfPriceCache();
    }

    @Override
    protected void recordBuyItem(String sku) {
        Map<String, String> params = new HashMap<>();
        params.put("Key_Page_50%_Continue_Type", sku);
        AnalyticsHelper.logEvent("Upgrade_Now_Touch_50%", params);
    }

    /**
     * Runs on every onResume. On KitKat the status bar becomes translucent. From Lollipop on, that
     * flag is cleared again, content is laid out behind the system bars, and both bars are painted
     * white instead.
     */
    protected void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * Handlers are bound by view id name and then dispatched by resource id. Both back buttons
     * close the screen.
     */
    @OnClickEvent(ids = {"tvHalfPriceUpgrade", "ivBack", "ivNotice", "ivThreeMonthBack"})
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.ivBack || id == R.id.ivThreeMonthBack) {
            finish();
        } else if (id == R.id.tvHalfPriceUpgrade) {
            // Starts the Google Play purchase with index 0, then logs the start-upgrade event.
            toBuyGooglepay(0);
            AnalyticsHelper.logEvent("App Start_Upgrade");
        } else if (id == R.id.ivNotice) {
            // The app name is formatted into the third notice line before it is joined to the
            // other two.
            String notice_three = String.format(ViewUtils.getString(R.string.label_half_price_notice_three), ViewUtils.getString(R.string.mason_app_name));
            // Tooltip id 101 is anchored below the notice icon and is at most 300dp wide. A touch
            // anywhere closes it and consumes that touch, and it also has a 100000 ms timeout. The
            // three lines are joined with "<br />" separators.
            Tooltip.make(this, new Tooltip.Builder(101)
                    .anchor(ivNotice, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000)
                    .maxWidth(ScreenUtils.dip2px(300))
                    .text(ViewUtils.getString(R.string.label_half_price_notice_one)
                            + "<br />" + ViewUtils.getString(R.string.label_half_price_notice_two)
                            + "<br />" + notice_three)
                    .withArrow(true)
                    .withOverlay(false)
                    .withStyleId(R.style.ToolTipLayoutDefaultStyle_Default)
                    .build())
                    .show();
        }
    }

    /**
     * Changes one bit of the window attributes and writes them back. true sets
     * FLAG_TRANSLUCENT_STATUS and false clears it with AND-NOT. The change only takes effect
     * through setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar();
    }


    @Override
    protected void onAddSku(SkuDetails skuDetails, int index) {
        // Each step is written both to Logcat and to logsStringBuffer, so parsing progress can be
        // read from either place.
        Log.i(TAG, "Start parsing " + index + " Products");
        logsStringBuffer.append("Start parsing " + index + " Products" + "\n");

        // A null product is logged and skipped, so suks gets no bean for that index.
        if (skuDetails == null) {
            Log.i(TAG, "Product information is empty, parsing product failed,index:" + index);
            logsStringBuffer.append("Product information is empty, parsing product failed,index:" + index + "\n");
            return;
        }

        SkuShowTextBean bean = new SkuShowTextBean();
        String price = skuDetails.getPrice();
        // Prices arrive in micros, so dividing by one million turns 4990000 into 4.99.
        float sumPrice = skuDetails.getPriceAmountMicros() / 1000000f;
        // minPrice is taken from index 0, so index 0 must be parsed before the other indexes for
        // the savings figures to be correct.
        if (index == 0) {
            minPrice = sumPrice;
        }
        bean.setSku(skuDetails.getSku());
        bean.setSub(skuDetails.getType().equalsIgnoreCase(BillingClient.SkuType.SUBS));
        // moth[index] gives the number of months for this product, so index must stay within the
        // bounds of that array.
        bean.setPayTime(String.format(ViewUtils.getString(R.string.payment_item_taurs), moth[index]));
        bean.setMonth(moth[index]);
        // Gives the per-month price rounded to two decimals. For example, 11.99 over 3 months is
        // 3.9967, which becomes 399.67 after multiplying by 100, rounds to 400, and ends as 4.0.
        double aouthPrice = Math.round((sumPrice / moth[index]) * 100) / 100.0;
        bean.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_mo), GooglePayUtils.findUnit(price), aouthPrice));
        // The saving is measured against paying minPrice every month. With minPrice 4.99, 3 months
        // and a price of 11.99, the result is (14.97 − 11.99) / 14.97 × 100 ≈ 19.9.
        float save = ((minPrice * moth[index] - sumPrice) / (minPrice * moth[index])) * 100;
        bean.setPaySave(String.format(baseSave, save, "%"));
        // The introductory price in micros is converted the same way and feeds the first-period
        // text shown by initPayView.
        float introductoryPriceAmountMicros = skuDetails.getIntroductoryPriceAmountMicros() / 1000000f;
        String introductoryPrice = skuDetails.getIntroductoryPrice();

        bean.setIntroductoryPrice(introductoryPrice);
        // Builds a string from the currency code, then the unit found in the price text, then the
        // amount.
        bean.setIntroductorySumPrice(String.format(getString(R.string.payment_item_unit_sum_price),
                skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(introductoryPrice), introductoryPriceAmountMicros));
        sumPrice = skuDetails.getPriceAmountMicros() / 1000000f;
        bean.setPaySumPrice(String.format(getString(R.string.payment_item_unit_sum_price), skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(price), sumPrice));
        bean.setPrice(sumPrice);
        bean.setUnit(GooglePayUtils.findUnit(price));
        // Inserting at index 0 stores beans in the reverse order of parsing.
        suks.add(0, bean);
        Log.i(TAG, "First " + index + " Successful product analysis");
        logsStringBuffer.append("First " + index + " Successful product analysis" + "\n");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getDiscountDownListener returns the cached instance, so the listener registered in
        // onCreate is the one removed here.
        DiscountCountDownUtils.getInstance().unregisterCountDownListener(getDiscountDownListener());
    }
}
