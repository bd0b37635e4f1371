/*
 * Shows a one-month upgrade screen whose price is cut by a discount tier picked from the user's
 * coin total. getSkus picks the product list for the tier and stores it in currentDeductType.
 * initPayView, onAddSku's sibling callbacks and recordBuySuccess all read that field, so getSkus
 * must run before them. initPayView fills the price labels and starts a member-count request,
 * whose response builds the feature banner and reveals the content. onAddSku turns each store
 * product into a display bean, and a successful purchase marks the coins as spent in the cache.
 */
package com.norrovel.dating.payment.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.SkuDetails;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.base.BasePaymentActivity;
import com.norrovel.dating.payment.bean.PaymentBannerBean;
import com.norrovel.dating.payment.bean.SkuShowTextBean;
import com.norrovel.dating.payment.utils.GooglePayUtils;
import com.norrovel.dating.payment.view.PaymentBanner;
import com.flyco.banner.anim.select.ZoomInEnter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayoutById(layoutId = "activity_payment_with_icon")
public class PaymentWithCoinsActivity extends BasePaymentActivity {

    /**
     * Tier used when the coin total is below 100 or the task status is missing; no price is
     * deducted for it.
     */
    private static final int DEDUCT_TYPE_NONE = -1;
    private static final int DEDUCT_TYPE_ONE = 1;
    private static final int DEDUCT_TYPE_TWO = 2;
    private static final int DEDUCT_TYPE_THREE = 3;

    @BindViewById
    private PaymentBanner paymentBanner;
    @BindViewById
    private LinearLayout lnlIndicator;
    @BindViewById
    private TextView tvDeductPriceOne;
    @BindViewById
    private TextView tvDeductPriceTwo;
    @BindViewById
    private TextView tvDeductPriceThree;
    @BindViewById
    private TextView tvCurrentDeductPrice;
    @BindViewById
    private TextView tvCurrentPrice;
    @BindViewById
    private TextView tvNextMonPrice;
    @BindViewById
    private TextView tvSaveTip;

    @BindViewById
    private ProgressCombineView mProgressCombineView;
    /**
     * Kept so onDestroy can cancel the request if it is still pending.
     */
    private Call requestMemberCountCall;
    /**
     * Written by getSkus and read by initPayView and recordBuySuccess; its default of 0 matches
     * none of the tier constants.
     */
    private int currentDeductType;

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    /**
     * Tier bounds include the lower edge and exclude the upper one: 100–149 gives tier one,
     * 150–249 tier two, 250 and up tier three, and anything lower gives none. For example, 180
     * coins picks tier two and returns the comma-split discount_price_type_two list.
     */
    @Override
    protected String[] getSkus() {
        // 根据金币数选择对应优惠档位的商品
        if (App.getUser_2().getComplete_profile_info().getTaskCompletionStatus()!=null) {
        int i = App.getUser_2().getComplete_profile_info().getTaskCompletionStatus().getTotal_coins();
        if (i >= 100 && i < 150) {
            currentDeductType = DEDUCT_TYPE_ONE;
            return getString(R.string.discount_price_type_one).split(",");
        } else if (i >= 150 && i < 250) {
            currentDeductType = DEDUCT_TYPE_TWO;
            return getString(R.string.discount_price_type_two).split(",");
        } else if (i >= 250) {
            currentDeductType = DEDUCT_TYPE_THREE;
            return getString(R.string.discount_price_type_three).split(",");
        } else {
            currentDeductType = DEDUCT_TYPE_NONE;
            return getString(R.string.google_play_skus_one_month).split(",");
        }
        }else {
            // Without task status the coin total can't be read, so the regular one-month products
            // are used with no discount.
            currentDeductType = DEDUCT_TYPE_NONE;
            return getString(R.string.google_play_skus_one_month).split(",");
        }
    }

    @Override
    protected void initPayView(List<SkuShowTextBean> skuShowTextBeans) {
        // The loading view stays up until this request's response reaches
        // handleRegisterCountResponse, which calls showContent.
        requestRegisterCount();
        // 优惠类型 : 相应的优惠积分比 & 优惠价钱
        tvDeductPriceOne.setText(String.format(ViewUtils.getString(R.string.label_coins_redeem_100), ViewUtils.getString(R.string.deduct_price_one)));
        tvDeductPriceTwo.setText(String.format(ViewUtils.getString(R.string.label_coins_redeem_150), ViewUtils.getString(R.string.deduct_price_two)));
        tvDeductPriceThree.setText(String.format(ViewUtils.getString(R.string.label_coins_redeem_250), ViewUtils.getString(R.string.deduct_price_three)));
        // 当前使用优惠: 根据当前优惠 显示 享受多少优惠
        float discountPrice = 0;
        // The discount stays 0 for the none tier. Each tier's amount is parsed from a string
        // resource, so that resource must hold a plain number or parseFloat throws.
        if (currentDeductType == DEDUCT_TYPE_ONE) {
            discountPrice = Float.parseFloat(ViewUtils.getString(R.string.deduct_price_one));
        } else if (currentDeductType == DEDUCT_TYPE_TWO) {
            discountPrice = Float.parseFloat(ViewUtils.getString(R.string.deduct_price_two));
        } else if (currentDeductType == DEDUCT_TYPE_THREE) {
            discountPrice = Float.parseFloat(ViewUtils.getString(R.string.deduct_price_three));
        }
        // Float concatenation always prints one or more decimals: a resource holding 5 shows as
        // "-$5.0".
        tvCurrentDeductPrice.setText("-$" + discountPrice);
        tvSaveTip.setText(String.format(ViewUtils.getString(R.string.label_icon_save_tip), "$" + discountPrice));
        // 当前会员价格
        float currentMonPrice = Float.parseFloat(ViewUtils.getString(R.string.current_one_month_price)) - discountPrice;
        // "#.00" forces two decimals and absorbs float noise from the subtraction: 9.99 − 5 gives
        // "$4.99". A value below 1 has no leading zero, so 0.5 shows as ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        tvCurrentPrice.setText("$" + decimalFormat.format(currentMonPrice));
        // 下月价格
        tvNextMonPrice.setText(String.format(ViewUtils.getString(R.string.label_icon_save_then_tip), ViewUtils.getString(R.string.current_one_month_price)));

        // Tiers one and two get their own label; every other value, including the none tier, is
        // logged as "Third gear".
        Map<String, String> maps = new HashMap<>();
        if (currentDeductType == DEDUCT_TYPE_ONE) {
            maps.put("Key_Page_Open_Type", "First gear");
        } else if (currentDeductType == DEDUCT_TYPE_TWO) {
            maps.put("Key_Page_Open_Type", "Second gear");
        } else {
            maps.put("Key_Page_Open_Type", "Third gear");
        }
        AnalyticsHelper.logEvent("Upgrade_Page_Open_Coins", maps);
    }

    /**
     * 获取注册人数
     */
    private void requestRegisterCount() {
        requestMemberCountCall = RestClient.requestRegisterCount();
        requestMemberCountCall.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Skips the update once the screen's context is gone.
                if (mContext == null) return;
                handleRegisterCountResponse(response);
            }

            // A failed request leaves the screen as it is.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        });
    }

    /**
     * 处理注册人数
     */
    private void handleRegisterCountResponse(Response<JSONObject> response) {
        // Every branch builds the banner with an empty member count and then reveals the content.
        JSONObject jsonObject = response.body();
        if (jsonObject != null) {
            JSONObject res = jsonObject.getJSONObject("res");
            if (res != null) {
                String membercount = res.getString("members_count");
                initBanner("");
            } else {
                initBanner("");
            }
        } else {
            initBanner("");
        }

        mProgressCombineView.showContent();
    }

    /**
     * Converts product i into a display bean. i also indexes the month counts in moth, so moth
     * must have an entry for every product index.
     */
    @Override
    protected void onAddSku(SkuDetails skuDetail, int i) {
        Log.i(TAG, "Start parsing " + i + " Products");
        logsStringBuffer.append("Start parsing " + i + " Products" + "\n");
        // 产品信息为空
        if (skuDetail == null) {
            Log.i(TAG, "Product information is empty, parsing product failed,index:" + i);
            logsStringBuffer.append("Product information is empty, parsing product failed,index:" + i + "\n");
            return;
        }

        SkuShowTextBean pay = new SkuShowTextBean();

        String price = skuDetail.getPrice();
        // Store prices are in micros; for example, 9990000 becomes 9.99.
        float price_amount_micros = skuDetail.getPriceAmountMicros() / 1000000F;

        // 第一个产品的价格作为基准价
        if (i == 0) {
            // Product 0's price becomes the baseline for the saving percentage. If product 0 has
            // not been parsed before the others, their percentages use an old or default minPrice.
            minPrice = price_amount_micros;
        }

        pay.setSku(skuDetail.getSku());
        pay.setSub(skuDetail.getType().equalsIgnoreCase("subs"));
        pay.setPayTime(String.format(ViewUtils.getString(R.string.payment_item_taurs), moth[i]));// 多少月
        pay.setMonth(moth[i]);
        //除以月份 月单价
        float monthPrice = price_amount_micros / moth[i];
        // Rounds to cents: 3.3333 × 100 = 333.33, rounded to 333, giving 3.33.
        double roundedValue = Math.round(monthPrice * 100) / 100.0;
        pay.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_mo), GooglePayUtils.findUnit(price), roundedValue));//单月分

        //节省的费用
        float saveMoeny = ((minPrice * moth[i]) - price_amount_micros) / (minPrice * moth[i]) * 100;
        // The saving is the drop from buying month-by-month at the baseline price. With a baseline
        // of 10, 3 months and a price of 24: (30 − 24) / 30 × 100 = 20.
        pay.setPaySave(String.format(baseSave, saveMoeny, "%"));//节省

        // Introductory price, converted from micros the same way as the regular price.
        float priceAmountMicrosFirst = skuDetail.getIntroductoryPriceAmountMicros() / 1000000F;
        String priceFirst = skuDetail.getIntroductoryPrice();
        pay.setIntroductoryPrice(priceFirst);
        pay.setIntroductorySumPrice(String.format(getString(R.string.payment_item_unit_sum_price), skuDetail.getPriceCurrencyCode() + GooglePayUtils.findUnit(priceFirst), priceAmountMicrosFirst));//总金额 优惠价
        pay.setPaySumPrice(String.format(getString(R.string.payment_item_unit_sum_price), skuDetail.getPriceCurrencyCode() + GooglePayUtils.findUnit(price), price_amount_micros));//总金额 正常价
        pay.setPrice(price_amount_micros);//正常价
        pay.setUnit(GooglePayUtils.findUnit(price));//单位符号
        // Inserting at the front leaves suks in reverse order of the product index.
        suks.add(0, pay);
        Log.i(TAG, "First " + i + " Successful product analysis");
        logsStringBuffer.append("First " + i + " Successful product analysis" + "\n");
    }

    /**
     * Builds one banner page per entry in bannerIcon. The title and content arrays are read with
     * the same index, so they must be at least as long. Every page gets the same member count.
     */
    private void initBanner(String memberCount) {
        List<PaymentBannerBean> bannerBeans = new ArrayList<>();
        for (int i = 0; i < bannerIcon.length; i++) {
            PaymentBannerBean bannerBean = new PaymentBannerBean();
            bannerBean.setBannerIcon(bannerIcon[i]);
            bannerBean.setContent(ViewUtils.getString(bannerContent[i]));
            bannerBean.setTitle(ViewUtils.getString(bannerTitle[i]));
            bannerBean.setMemberCount(memberCount);
            bannerBeans.add(bannerBean);
        }
        PaymentBanner banner = paymentBanner.setSource(bannerBeans);
        banner.setSelectAnimClass(ZoomInEnter.class)
                .startScroll();

        // Draws the dots for page 0 before any page change is reported.
        createIndicator(0);
        paymentBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * Index-aligned with bannerTitle and bannerContent; its length sets both the page count and
     * the dot count.
     */
    public int[] bannerIcon = {
            R.drawable.icon_banner_message,
            R.drawable.icon_banner_fav,
            R.drawable.icon_upgrade_banner_likes,
            R.drawable.icon_banner_search,
            R.drawable.icon_banner_payment_boost};

    public int[] bannerTitle = {
            R.string.label_banner_title_message,
            R.string.label_banner_title_fave,
            R.string.label_banner_title_like,
            R.string.label_banner_title_search,
            R.string.label_banner_title_boost};

    public int[] bannerContent = {
            R.string.label_banner_content_message,
            R.string.label_banner_content_fave,
            R.string.label_banner_content_like,
            R.string.label_banner_content_search,
            R.string.label_banner_content_boost};

    /**
     * Rebuilt on every call to createIndicator.
     */
    private List<ImageView> indicatorImages;
    private int mIndicatorSelectedResId = R.drawable.icon_profile_upgrade_indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.icon_profile_upgrade_indicator_unselect;

    /**
     * Clears and redraws every dot on each call instead of toggling one. The position is reduced
     * modulo the icon count, so with 5 icons position 7 selects dot 2.
     */
    private void createIndicator(int position) {
        if (indicatorImages == null) {
            indicatorImages = new ArrayList<>();
        }
        // Returns before any views are touched if the activity is gone.
        if (mActivity == null)
            return;
        indicatorImages.clear();
        lnlIndicator.removeAllViews();
        int newPosition;
        int dotIndex;
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.rightMargin = ScreenUtils.dpToPx(4);
        int length = bannerIcon.length;
        if (length > 0) {
            for (int index = 0; index < length; index++) {
                ImageView indicatorImg = new ImageView(PaymentWithCoinsActivity.this);
                indicatorImg.setMaxWidth(ScreenUtils.dip2px(8));
                indicatorImg.setMinimumWidth(ScreenUtils.dip2px(8));
                indicatorImg.setMaxHeight(ScreenUtils.dip2px(2));
                indicatorImg.setMinimumHeight(ScreenUtils.dip2px(2));
                indicatorImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                newPosition = position % length;
                dotIndex = index;
                if (dotIndex == newPosition) {
                    indicatorImg.setImageDrawable(ViewUtils.getDrawable(mIndicatorSelectedResId));
                } else {
                    indicatorImg.setImageDrawable(ViewUtils.getDrawable(mIndicatorUnselectedResId));
                }
                indicatorImages.add(indicatorImg);
                lnlIndicator.addView(indicatorImg, indicatorParams);

            }
        }
    }

    @OnClickEvent(ids = {"ivBlack", "tvContinue"})
    public void onClickEvent(View view) {
        int id = view.getId();
        // ivBlack closes the screen; tvContinue starts the purchase with index 0 and logs the tap.
        if (id == R.id.ivBlack) {
            // 关闭
            finish();
        } else if (id == R.id.tvContinue) {
            // 购买优惠
            toBuyGooglepay(0);
            AnalyticsHelper.logEvent("Upgrade_Now_Touch_Coins");
        }
    }

    // 购买成功记录
    @Override
    protected void recordBuySuccess(String json) {
        // Runs the base recording first, then marks the coins as spent and logs the tier with the
        // same labels as the page-open event.
        super.recordBuySuccess(json);
        // 记录已兑换金币
        CacheUtils.getInstance().putDeductGoldCache();
        Map<String, String> maps = new HashMap<>();
        if (currentDeductType == DEDUCT_TYPE_ONE) {
            maps.put("Key_Page_Open_Type", "First gear");
        } else if (currentDeductType == DEDUCT_TYPE_TWO) {
            maps.put("Key_Page_Open_Type", "Second gear");
        } else {
            maps.put("Key_Page_Open_Type", "Third gear");
        }
        AnalyticsHelper.logEvent("Pay_Successful_Coins", maps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestMemberCountCall != null) {
            // Cancelling stops a pending count request from reaching its callback after the screen
            // is destroyed.
            requestMemberCountCall.cancel();
        }
    }
}
