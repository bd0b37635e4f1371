/*
 * Presents the subscription purchase screen with three plans, a feature banner and discount tips,
 * on top of BasePaymentActivity and the inherited buyIndex, suks, hasHalfPrice and hasPromoCode.
 * getSkus picks which product id list to load. onAddSku turns each SkuDetails into a
 * SkuShowTextBean with total, per-month and savings text. initPayView writes those beans into the
 * plan views by position: 0 for six months, 1 for three and 2 for one. It then fetches the member
 * count, whose reply builds the banner and its dots and reveals the content. Taps select a plan
 * and tvContinue buys it, while a shared countdown listener reverts the one-month discount at zero
 * and onDestroy cancels the request and unregisters that listener.
 */
package com.norrovel.dating.payment.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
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
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.clickable.MasonClickableSpan;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ObservableScrollView;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.base.BasePaymentActivity;
import com.norrovel.dating.payment.bean.PaymentBannerBean;
import com.norrovel.dating.payment.bean.SkuShowTextBean;
import com.norrovel.dating.payment.utils.GooglePayUtils;
import com.norrovel.dating.payment.view.PaymentBanner;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayoutById(layoutId = "activity_payment")
public class PaymentActivity extends BasePaymentActivity implements
        View.OnTouchListener,
        View.OnClickListener, ActivityIntentConfig {

    /**
     * Returned by getProgressCombineView; the member-count reply in requestRegisterCount switches
     * it to its content.
     */
    @BindViewById
    ProgressCombineView mProgressCombineView;

    @BindViewById
    private ImageView ivBlack;

    @BindViewById
    private PaymentBanner paymentBanner;

    @BindViewById
    private TextView tvTitle;

    @BindViewById
    private LinearLayout lnlIndicator;

    @BindViewById
    private ObservableScrollView paymentScrollView;

    @BindViewById
    private LinearLayout lnlPayPlanOne;

    /**
     * Plan rows; llItem3, llItem1 and lnlItem6 fill paymentItemList, and their selected state
     * marks the chosen plan.
     */
    @BindViewById
    private View llItem3;
    @BindViewById
    private View llItem1;

    @BindViewById
    private View lnlItem6;

    /**
     * Each plan has an unselected and a selected total-price text, and every place here that sets
     * one sets the other to the same string, so switching the selection shows matching prices.
     */
    @BindViewById
    private TextView tvMoPrice1;

    @BindViewById
    private TextView tvMoPrice6;

    @BindViewById
    private TextView tvMoPrice3;

    @BindViewById
    private TextView tvMoPriceSelected1;

    @BindViewById
    private TextView tvMoPriceSelected6;

    @BindViewById
    private TextView tvMoPriceSelected3;

    /**
     * Discount badge for the one-month plan, shown only while the one-month half price applies and
     * hidden again when the countdown ends.
     */
    @BindViewById
    private ImageView tvSave1;

    @BindViewById
    private TextView tvSave3;

    @BindViewById
    private TextView tvSave6;


    @BindViewById
    private TextView tvPriceThreeMonthAvg;

    @BindViewById
    private TextView tvPriceSixMonthAvg;

    @BindViewById
    private View dividePriceOne;

    /**
     * Its top margin is moved by setThreeMonthSaveMargin depending on whether the three-month plan
     * is selected.
     */
    @BindViewById
    private ImageView ivHalfSave3;

    @BindViewById
    private ImageView ivThreeMonthHalf;

    @BindViewById
    private View ivTempView3;

    //半价
    @BindViewById
    private View lnlHalfPriceTip;

    @BindViewById
    private TextView tvHalfPriceTip;

    @BindViewById
    private TextView tvHalfPriceTime;

    @BindViewById
    private TextView tvAfterTip;


    //优惠
    @BindViewById
    private View lnlPromoCodeTip;

    @BindViewById
    private ImageView ivPromoCodeSave;

    @BindViewById
    private TextView tvPromoCodeTip;


    /**
     * Price layouts shown for unselected plans; selectPaymentItem hides the one belonging to the
     * selected plan.
     */
    @BindViewById
    private View lnlPrice1;
    @BindViewById
    private View lnlPrice3;
    @BindViewById
    private View lnlPrice6;

    @BindViewById
    private TextView tvBestValue;

    @BindViewById
    private TextView tvBestValueSelected;

    @BindViewById
    private TextView tvMostPopular;

    @BindViewById
    private TextView tvMostPopularSelected;
    @BindViewById
    private TextView tvSubTip;

    @BindViewById
    private TextView tvMemberCount;

    @BindViewById
    private View tempView;

    @BindViewById
    private TextView tvMoPrice12;

    /**
     * Index-aligned with paymentItemList and priceSelectedLayoutList: position 0 is six months, 1
     * three, 2 one, and selectPaymentItem relies on that shared order.
     */
    private List<View> priceNormalLayoutList;
    private List<View> priceSelectedLayoutList;
    @BindViewById
    private ImageView ivNotice;

    /**
     * Set to true only inside getSkus when the three-month half-price product list is chosen, and
     * nothing here resets it. It switches onAddSku, initPayView and selectPaymentItem to the
     * three-month discount layout.
     */
    protected boolean isThreeMonthHalf;
    /**
     * Pending member-count request, kept so onDestroy can cancel it.
     */
    private Call call;

    /**
     * Parallel to bannerTitle, bannerContent and bannerType: all four hold seven entries and
     * initBanner reads them by the same index, so a feature must be added to each at the same
     * position. The last entry stays last in the built list, and a click on the last banner page
     * opens goToAuthority.
     */
    public int[] bannerIcon = {
            R.drawable.icon_banner_message,
            R.drawable.icon_banner_fav,
            R.drawable.icon_upgrade_banner_match,
            R.drawable.icon_banner_payment_boost,
            R.drawable.icon_banner_search,
            R.drawable.icon_star_rematch,
            R.drawable.icon_upgrade_banner_more
    };
      public int[] bannerTitle = {
            R.string.label_banner_title_message,
            R.string.label_banner_title_fave,
            R.string.label_banner_title_like,
            R.string.label_banner_title_boost,
            R.string.label_banner_title_search,
            R.string.label_banner_title_rematch,
            R.string.label_banner_title_more
    };
    public int[] bannerContent = {
            R.string.label_banner_content_message,
            R.string.label_banner_content_fave,
            R.string.label_banner_content_like,
            R.string.label_banner_content_boost,
            R.string.label_banner_content_search,
            R.string.label_banner_content_rematch,
            R.string.label_banner_content_more
    };
    /**
     * Type keys compared with bannerIndex at the end of initBanner to choose which page to show
     * first.
     */
    public String[] bannerType = {
            "PAYMENT_BANNER_INDEX_MESSAGE",
            "PAYMENT_BANNER_INDEX_ADMIRERS",
            "PAYMENT_BANNER_INDEX_SPARK",
            "PAYMENT_BANNER_INDEX_BOOST",
            "PAYMENT_BANNER_INDEX_FILTER",
            "PAYMENT_BANNER_INDEX_REMATCH_FEATURE",
            "PAYMENT_BANNER_INDEX_MORE_FEATURE"
    };

    private final int mIndicatorSelectedResId = R.drawable.icon_profile_upgrade_indicator_select;
    private final int mIndicatorUnselectedResId = R.drawable.icon_profile_upgrade_indicator_unselect;
    /**
     * Dot views, cleared and rebuilt by createIndicator on every page change.
     */
    private List<ImageView> indicatorImages;
    /**
     * Built by initBanner and read by the banner click handler and createIndicator; it stays null
     * until the member-count reply arrives.
     */
    private List<PaymentBannerBean> bannerBeans;
    private ArrayList<View> paymentItemList;

    /**
     * Starts empty and is replaced by initPayView; the countdown listener needs at least three
     * entries before it restores the one-month price.
     */
    private List<SkuShowTextBean> datas = new ArrayList<>();
    /**
     * Created lazily by getDiscountDownListener and reused, so registration and unregistration see
     * one instance.
     */
    private CountDownListener discountCountDownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back image simply closes the screen.
        ivBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows go in the order six, three, one month, so a list position equals buyIndex and the
        // datas index initPayView uses for that plan.
        paymentItemList = new ArrayList<>();
        paymentItemList.add(lnlItem6);
        paymentItemList.add(llItem3);
        paymentItemList.add(llItem1);

        priceNormalLayoutList = new ArrayList<>();
        priceNormalLayoutList.add(lnlPrice6);
        priceNormalLayoutList.add(lnlPrice3);
        priceNormalLayoutList.add(lnlPrice1);

        priceSelectedLayoutList = new ArrayList<>();
        priceSelectedLayoutList.add(tvMoPriceSelected6);
        priceSelectedLayoutList.add(tvMoPriceSelected3);
        priceSelectedLayoutList.add(tvMoPriceSelected1);
        // Default selection: with a half-price offer the discounted plan is preselected, three
        // months (1) when isThreeMonthHalf holds and one month (2) otherwise; without it three
        // months (1) is preselected. isThreeMonthHalf is set only in getSkus, so this reads
        // whatever value it holds at this point.
        if (hasHalfPrice) {
            if (isThreeMonthHalf) {
                buyIndex = 1;
            } else {
                buyIndex = 2;
            }
            selectPaymentItem(buyIndex);
        } else {
            buyIndex = 1;
            selectPaymentItem(buyIndex);
        }

        // The countdown listener is registered only when a half-price offer exists; onDestroy
        // unregisters it.
        if (hasHalfPrice) {
            DiscountCountDownUtils.getInstance().registerCountDownListener(getDiscountDownListener());
        }


        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paymentScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Fades the title over the first 70 dp of scroll. With cl at 210 px, t = 0 gives
                // alpha 1, t = 105 gives 0.5, and any t at or past 210 gives 0.
                int cl = ScreenUtils.dip2px(70);
                float alpha;
                if (t < cl) {
                    alpha = (cl - t) * 1.0f / cl;
                } else {
                    alpha = 0;
                }
                tvTitle.setAlpha(alpha);
            }
        });
        String textTis = tvSubTip.getText().toString();
        SpannableString spannableString = new SpannableString(textTis);
        // Makes the tail of the subtitle clickable, from the fixed offset 253 up to but not
        // including the last character. setSpan throws if the text is shorter than that offset, so
        // the string resource and this offset have to change together.
        spannableString.setSpan(new MasonClickableSpan(ViewUtils.getColor(R.color.color_999999), true, onServiceAgreementClick), 253, textTis.length() - 1
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubTip.setText(spannableString);
        tvSubTip.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the last banner page reacts to clicks; initBanner always appends the final array
        // entry last, so that page is the last feature.
        paymentBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                if (position == bannerBeans.size() - 1) {
                    goToAuthority();
                }
            }
        });

    }

    /**
     * Opens one of two privilege pages and logs Me_My_Privilege_Touch with a type label. A user
     * counts as having been premium when last_payway is 2 or isGolden is true. For them,
     * android_membership_status 4 gives Premium auto-on, while 3 gives Premium auto-off and 6
     * gives Grace period only while isGolden holds; any other case gives Expired. Example: status
     * 6 with last_payway 2 and isGolden false logs Expired.
     */
    private void goToAuthority() {
        Map<String, String> eventProperty = new HashMap<>();
        boolean hasBeenPremium = App.getUser_2().getComplete_profile_info().getStatus().getLast_payway()==2||App.getUser_2().isGolden();
        if (hasBeenPremium) {
            Bundle authBundle = new Bundle();
            authBundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityDisplayActivity", authBundle);

            int otherPayType = App.getUser_2().getComplete_profile_info().getStatus().getAndroid_membership_status();
            if (otherPayType==4){
                eventProperty.put("type", "Premium auto-on");
            } else if (otherPayType==3){
                if (App.getUser_2().isGolden()) {
                    eventProperty.put("type", "Premium auto-off");
                }else {
                    eventProperty.put("type", "Expired");
                }
            } else if (otherPayType==6){
                if (App.getUser_2().isGolden()) {
                    eventProperty.put("type", "Grace period");
                }else {
                    eventProperty.put("type", "Expired");
                }
            }else {
                eventProperty.put("type", "Expired");
            }
        } else {
            Bundle authBundle = new Bundle();
            authBundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityForNoPurchaseActivity", authBundle);
            eventProperty.put("type", "Never premium");
        }
        AnalyticsHelper.logEvent("Me_My_Privilege_Touch", eventProperty);

    }


    /**
     * Creates the listener once and returns the same instance on every call, so the instance
     * removed in onDestroy is the one registered in onCreate.
     */
    private CountDownListener getDiscountDownListener() {
        if (discountCountDownListener == null) {
            discountCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long seconds) {
                    // While time remains, the tip shows the remaining seconds through
                    // TimeUtils.secToTime. At zero or below, the one-month plan falls back to its
                    // regular total from datas index 2, and the badge and tip are hidden.
                    if (seconds > 0) {
                        tvHalfPriceTime.setText(String.format(ViewUtils.getString(R.string.label_offer_ends), TimeUtils.secToTime((int) seconds)));
                    } else {
                        // Guards ticks that arrive before initPayView has filled datas with three
                        // plans; the badge and tip are hidden even then.
                        if (datas != null && datas.size() >= 3) {
                            tvMoPrice1.setText(datas.get(2).getPaySumPrice());
                            tvMoPriceSelected1.setText(datas.get(2).getPaySumPrice());
                        }
                        tvSave1.setVisibility(View.INVISIBLE);
                        lnlHalfPriceTip.setVisibility(View.GONE);
                    }
                }
            };
        }

        return discountCountDownListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    /**
     * Chooses the comma-separated product id list from string resources, with half price taking
     * precedence over a promo code. Within half price, the three-month list is used only when the
     * app flag allows it and App.isOneMonthHalfPrice is false; that branch is the only place
     * isThreeMonthHalf becomes true.
     */
    @Override
    protected String[] getSkus() {
        if (hasHalfPrice) {
            //半价
            boolean hasThreeMonthHalf = ViewUtils.getBoolean(R.bool.app_has_three_month_half_price);
            if (hasThreeMonthHalf) {
                if (App.isOneMonthHalfPrice) {
                    return getString(R.string.google_play_skus_has_half).split(",");
                } else {
                    isThreeMonthHalf = true;
                    return getString(R.string.google_play_skus_has_three_month_half).split(",");
                }
            }
            return getString(R.string.google_play_skus_has_half).split(",");
        } else if (hasPromoCode) {
            return getString(R.string.google_play_skus_has_promo).split(",");
        } else {
            return getString(R.string.google_play_skus).split(",");
        }
    }

    /**
     * Writes each bean into the plan views by position: 0 fills the six-month views, 1 the
     * three-month ones and 2 the one-month ones. Further entries are ignored, and a list shorter
     * than three leaves the later plans' texts as they were. dataList is kept as datas for the
     * countdown listener.
     */
    @Override
    protected void initPayView(List<SkuShowTextBean> dataList) {
        datas = dataList;

        for (int i = 0; i < datas.size(); i++) {
            SkuShowTextBean skuShowTextBean = datas.get(i);
            //默认 初始化
            if (i == 0) {
                tvMoPrice6.setText(skuShowTextBean.getPaySumPrice());
                tvMoPriceSelected6.setText(skuShowTextBean.getPaySumPrice());
                tvSave6.setText(skuShowTextBean.getPaySave());
                tvPriceSixMonthAvg.setText(skuShowTextBean.getPayMoPrice());
            }

            if (i == 1) {

                // In the three-month discount layout, the plan shows its introductory total and
                // the regular total moves into the half-price tip. The average and save text give
                // way to ivThreeMonthHalf.
                if (isThreeMonthHalf) {
                    tvMoPrice3.setText(skuShowTextBean.getIntroductorySumPrice());
                    tvMoPriceSelected3.setText(skuShowTextBean.getIntroductorySumPrice());
                    ivPromoCodeSave.setVisibility(View.GONE);
                    tvHalfPriceTip.setText(skuShowTextBean.getPaySumPrice());
                    tvAfterTip.setText(ViewUtils.getString(R.string.label_renew_three_months_tip_two));
                    tvPriceThreeMonthAvg.setVisibility(View.GONE);
                    ivHalfSave3.setVisibility(View.INVISIBLE);
                    ivThreeMonthHalf.setVisibility(View.VISIBLE);
                    tvSave3.setVisibility(View.GONE);
                    ivTempView3.setVisibility(View.GONE);
                } else {
                    tvMoPrice3.setText(skuShowTextBean.getPaySumPrice());
                    tvMoPriceSelected3.setText(skuShowTextBean.getPaySumPrice());
                    tvSave3.setText(skuShowTextBean.getPaySave());
                    tvPriceThreeMonthAvg.setText(skuShowTextBean.getPayMoPrice());
                    ivHalfSave3.setVisibility(View.GONE);
                    ivThreeMonthHalf.setVisibility(View.GONE);
                    tvSave3.setVisibility(View.VISIBLE);
                    ivTempView3.setVisibility(View.VISIBLE);
                }
            }
            if (i == 2) {
                // One-month pricing has three cases. Half price without the three-month variant
                // shows the introductory total with the tvSave1 badge and the regular total in the
                // half-price tip. A promo code shows the introductory total with ivPromoCodeSave
                // and the regular total in the promo tip. Otherwise the regular total shows with
                // the divider.
                if (hasHalfPrice && !isThreeMonthHalf) {
                    tvMoPrice1.setText(skuShowTextBean.getIntroductorySumPrice());
                    tvMoPriceSelected1.setText(skuShowTextBean.getIntroductorySumPrice());
                    tvSave1.setVisibility(View.VISIBLE);
                    ivPromoCodeSave.setVisibility(View.GONE);
                    dividePriceOne.setVisibility(View.INVISIBLE);
                    tvHalfPriceTip.setText(skuShowTextBean.getPaySumPrice());
                } else if (hasPromoCode) {
                    tvMoPrice1.setText(skuShowTextBean.getIntroductorySumPrice());
                    tvMoPriceSelected1.setText(skuShowTextBean.getIntroductorySumPrice());
                    tvSave1.setVisibility(View.GONE);
                    ivPromoCodeSave.setVisibility(View.VISIBLE);
                    dividePriceOne.setVisibility(View.INVISIBLE);
                    tvPromoCodeTip.setText(skuShowTextBean.getPaySumPrice());
                } else {
                    tvMoPrice1.setText(skuShowTextBean.getPaySumPrice());
                    tvMoPriceSelected1.setText(skuShowTextBean.getPaySumPrice());
                    tvSave1.setVisibility(View.INVISIBLE);
                    ivPromoCodeSave.setVisibility(View.INVISIBLE);
                    dividePriceOne.setVisibility(View.VISIBLE);
                }

            }

        }

        // Only one tip bar is shown, half price winning over a promo code, the same precedence
        // getSkus uses.
        if (hasHalfPrice) {
            lnlHalfPriceTip.setVisibility(View.VISIBLE);
            lnlPromoCodeTip.setVisibility(View.GONE);
        } else if (hasPromoCode) {
            lnlHalfPriceTip.setVisibility(View.GONE);
            lnlPromoCodeTip.setVisibility(View.VISIBLE);
        } else {
            lnlHalfPriceTip.setVisibility(View.GONE);
            lnlPromoCodeTip.setVisibility(View.GONE);
        }
        // The member-count request starts only after prices are in place, and its reply is what
        // reveals the content.
        requestRegisterCount();
    }

    /**
     * Fetches the member count asynchronously. A body with a res object passes members_count to
     * initBanner and into the tvMemberCount sentence; a missing body or res still builds the
     * banner with an empty count. showContent runs only from onResponse, and onFailure does
     * nothing, so a failed request leaves the banner unbuilt and the progress view unchanged.
     */
    private void requestRegisterCount() {
        call = RestClient.requestRegisterCount();
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Skips all UI work once the screen's context is gone.
                if (mContext == null) return;
                JSONObject jsonObject = response.body();
                if (jsonObject != null) {
                    JSONObject resultJSON = jsonObject.getJSONObject("res");
                    if (resultJSON != null) {
                        String memberCount = resultJSON.getString("members_count");
                        initBanner(memberCount);
                        String total = String.format(getString(R.string.payment_note_with_count), memberCount, getResources().getString(R.string.payment_business_years));
                        tvMemberCount.setText(total);
                    } else {
                        initBanner("");
                    }
                } else {
                    initBanner("");
                }
                mProgressCombineView.showContent();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }

    /**
     * Builds one bean per entry of the parallel banner arrays, hands the list to the banner, draws
     * the dots and jumps to the page matching bannerIndex. Entries are recognized by comparing
     * resolved title strings, not by index, so two features sharing a title text would both take
     * the special handling.
     */
    private void initBanner(String total) {
        bannerBeans = new ArrayList<>();
        for (int i = 0; i < bannerIcon.length; i++) {
            PaymentBannerBean paymentBannerBean = new PaymentBannerBean();
            paymentBannerBean.setBannerIcon(bannerIcon[i]);
            paymentBannerBean.setContent(ViewUtils.getString(bannerContent[i]));
            paymentBannerBean.setTitle(ViewUtils.getString(bannerTitle[i]));
            paymentBannerBean.setMemberCount(total);
            paymentBannerBean.setBannerType(bannerType[i]);
            NoticeBean noticeBean = App.getInstance().cache_noticeBean;
            // For the fave entry, a like bean is added either for a single liker (bannerIndex is
            // the fav-item type and userGender is set) or for everyone once the like count reaches
            // 5. A visitor bean is added likewise, for a single visitor or when the viewed total
            // is above zero.
            if (ViewUtils.getString(R.string.label_banner_title_fave).equals(ViewUtils.getString(bannerTitle[i]))) {
                boolean likeFlag = false;
                boolean visitorLikeFlag = false;

                if ("PAYMENT_BANNER_INDEX_FAV_ITEM".equals(bannerIndex) && !TextUtils.isEmpty(userGender)) {
                    PaymentBannerBean paymentLikeBannerBean = new PaymentBannerBean();
                    paymentLikeBannerBean.setUpgradeType("BANNER_TYPE_LIKE_ITEM");
                    paymentLikeBannerBean.setUserAvatar(userAvatar);
                    paymentLikeBannerBean.setUserGender(userGender);
                    paymentLikeBannerBean.setBannerType("PAYMENT_BANNER_INDEX_FAV_ITEM");
                    bannerBeans.add(paymentLikeBannerBean);
                    likeFlag = true;
                } else if (noticeBean.getMeet_likes_me_count_total() >= 5) {
                    PaymentBannerBean paymentLikeBannerBean = new PaymentBannerBean();
                    paymentLikeBannerBean.setUpgradeType("BANNER_TYPE_LIKE");
                    paymentLikeBannerBean.setBannerType("PAYMENT_BANNER_INDEX_FAV_ALL");
                    bannerBeans.add(paymentLikeBannerBean);
                    likeFlag = true;
                }

                if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM".equals(bannerIndex) && !TextUtils.isEmpty(userGender)) {
                    PaymentBannerBean paymentLikeBannerBean = new PaymentBannerBean();
                    paymentLikeBannerBean.setUpgradeType("BANNER_TYPE_ITEM_VISITOR");
                    paymentLikeBannerBean.setUserAvatar(userAvatar);
                    paymentLikeBannerBean.setUserGender(userGender);
                    paymentLikeBannerBean.setBannerType("PAYMENT_BANNER_INDEX_VISITOR_ITEM");
                    bannerBeans.add(paymentLikeBannerBean);
                    visitorLikeFlag = true;
                } else if (noticeBean.getViewed_count() != null && noticeBean.getViewed_count().getTotal() > 0) {
                    PaymentBannerBean paymentLikeBannerBean = new PaymentBannerBean();
                    paymentLikeBannerBean.setUpgradeType("BANNER_TYPE_VISITOR");
                    paymentLikeBannerBean.setBannerType("PAYMENT_BANNER_INDEX_VISITOR_ALL");
                    bannerBeans.add(paymentLikeBannerBean);
                    visitorLikeFlag = true;
                }
                // The generic fave bean is kept unless both a like and a visitor bean were added.
                // Example: 7 likes and no visitors give a like-all bean followed by the generic
                // fave bean, while 7 likes with visitors give two beans and no generic one.
                if (!likeFlag || !visitorLikeFlag) {
                    bannerBeans.add(paymentBannerBean);
                }
            } else {
                // Every non-fave entry is added; only the message entry under isFromMessage is
                // first marked as a new-message bean carrying the user's avatar and gender.
                if (!isFromMessage || !ViewUtils.getString(R.string.label_banner_title_message).equals(ViewUtils.getString(bannerTitle[i]))) {
                    bannerBeans.add(paymentBannerBean);

                } else {
                    paymentBannerBean.setUpgradeType("BANNER_TYPE_NEW_MESSAGE");
                    paymentBannerBean.setUserGender(userGender);
                    paymentBannerBean.setUserAvatar(userAvatar);
                    bannerBeans.add(paymentBannerBean);
                }
            }
        }
        paymentBanner.setSource(bannerBeans)
                .setSelectAnimClass(ZoomInEnter.class).startScroll();
        // Dots start on page 0 and are redrawn on each page selection.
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
        // Shows the first page whose type equals bannerIndex; when none matches, no page change is
        // made here.
        for (int i = 0; i < bannerBeans.size(); i++) {
            if (bannerBeans.get(i).getBannerType().equals(bannerIndex)) {
                paymentBanner.getViewPager().setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Rebuilds every dot on each call instead of toggling one, and marks the dot at pos modulo the
     * bean count. The modulo maps positions past the last page back into range: with 9 beans,
     * position 10 marks dot 1. Nothing is drawn when mActivity is null or the list is empty.
     */
    private void createIndicator(int pos) {
        if (indicatorImages == null) {
            indicatorImages = new ArrayList<>();
        }
        if (mActivity == null) return;
        indicatorImages.clear();
        lnlIndicator.removeAllViews();

        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.rightMargin = ScreenUtils.dpToPx(4);

        int realSize = bannerBeans.size();
        if (realSize > 0) {
            for (int i = 0; i < realSize; i++) {
                ImageView imageView = new ImageView(this);
                // Each dot is fixed at 8 by 2 dp, with a 4 dp gap from the right margin set above.
                imageView.setMaxWidth(ScreenUtils.dip2px(8));
                imageView.setMinimumWidth(ScreenUtils.dip2px(8));
                imageView.setMaxHeight(ScreenUtils.dip2px(2));
                imageView.setMinimumHeight(ScreenUtils.dip2px(2));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (i == (pos % realSize)) {
                    imageView.setImageDrawable(ViewUtils.getDrawable(mIndicatorSelectedResId));
                } else {
                    imageView.setImageDrawable(ViewUtils.getDrawable(mIndicatorUnselectedResId));
                }
                indicatorImages.add(imageView);
                lnlIndicator.addView(imageView, indicatorParams);
            }
        }
    }


    /**
     * Opens the Settings page with the target page and tab extras in the bundle; it is the click
     * target of the span on tvSubTip.
     */
    protected MasonClickableSpan.OnClickListener onServiceAgreementClick = new MasonClickableSpan.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 272);
            openPage("Settings", bundle);
        }
    };

    /**
     * Returns false, so touches are not consumed here and go on to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Dispatched by the click binding for the listed ids. Plan rows set buyIndex to their list
     * position and refresh the selection, tvContinue buys at the current buyIndex, and ivNotice
     * shows a tooltip. buyOneMonth, buyThreeMonth and buySixMonth have no branch here, so they
     * only reach the final log line.
     */
    @OnClickEvent(
            ids = {
                    "lnlItem6", "llItem3", "llItem1", "tvContinue", "buyOneMonth", "buyThreeMonth", "buySixMonth"
                    , "ivNotice"}
    )

    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.lnlItem6) {
            buyIndex = 0;
            // The log reads suks at buyIndex, so suks must already hold that position or this line
            // throws.
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
            selectPaymentItem(buyIndex);
        } else if (id == R.id.llItem3) {
            buyIndex = 1;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
            selectPaymentItem(buyIndex);
        } else if (id == R.id.llItem1) {
            buyIndex = 2;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
            selectPaymentItem(buyIndex);
        } else if (id == R.id.tvContinue) {
            toBuyGooglepay(buyIndex);
        } else if (id == R.id.ivNotice) {
            // The three notice strings are joined with <br /> breaks, and the third gets the app
            // name placed into its format.
            String noticeFormatThreeTip = String.format(ViewUtils.getString(R.string.label_half_price_notice_three), ViewUtils.getString(R.string.mason_app_name));
            Tooltip.make(this,
                    new Tooltip.Builder(101)
                            .anchor(ivNotice, Tooltip.Gravity.BOTTOM)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000L)
                            .maxWidth(ScreenUtils.dip2px(300))
                            .text(ViewUtils.getString(R.string.label_half_price_notice_one) + "<br />" + ViewUtils.getString(R.string.label_half_price_notice_two) + "<br />" + noticeFormatThreeTip)
                            .withArrow(true)
                            .withOverlay(false)
                            .withStyleId(R.style.ToolTipLayoutDefaultStyle_Default)
                            .build()
            ).show();
        }
        Log.i(TAG, "用户点击购买产品");

    }



    /**
     * Marks the row at index as selected and swaps its normal price layout for its selected price
     * text, doing the reverse for the others. The best-value badge uses its selected form only for
     * index 0 and most popular only for index 1, and tempView shows only for index 2. In the
     * three-month discount layout, ivHalfSave3 sits 36 dp down when three months is selected and
     * 27 dp otherwise.
     */
    private void selectPaymentItem(int index) {
        for (int i = 0; i < paymentItemList.size(); i++) {
            if (index == i) {
                paymentItemList.get(i).setSelected(true);
                priceSelectedLayoutList.get(i).setVisibility(View.VISIBLE);
                priceNormalLayoutList.get(i).setVisibility(View.GONE);
            } else {
                paymentItemList.get(i).setSelected(false);
                priceSelectedLayoutList.get(i).setVisibility(View.GONE);
                priceNormalLayoutList.get(i).setVisibility(View.VISIBLE);
            }
        }

        if (index == 0) {
            tvBestValueSelected.setVisibility(View.VISIBLE);
            tvBestValue.setVisibility(View.GONE);
        } else {
            tvBestValueSelected.setVisibility(View.GONE);
            tvBestValue.setVisibility(View.VISIBLE);
        }

        if (index == 1) {
            tvMostPopularSelected.setVisibility(View.VISIBLE);
            tvMostPopular.setVisibility(View.GONE);
            if (isThreeMonthHalf) {
                setThreeMonthSaveMargin(36);
            }
        } else {
            tvMostPopular.setVisibility(View.VISIBLE);
            tvMostPopularSelected.setVisibility(View.GONE);
            if (isThreeMonthHalf) {
                setThreeMonthSaveMargin(27);
            }
        }

        if (index == 2) {
            tempView.setVisibility(View.VISIBLE);
        } else {
            tempView.setVisibility(View.GONE);
        }

    }

    /**
     * Converts dp to px before assigning; the cast needs ivHalfSave3's parent to be a
     * LinearLayout, otherwise a ClassCastException follows.
     */
    private void setThreeMonthSaveMargin(int distance) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) ivHalfSave3.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dip2px(distance);
        ivHalfSave3.setLayoutParams(layoutParams);
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    /**
     * Turns one SkuDetails into a bean and logs each step to Logcat and logsStringBuffer. A null
     * detail or an index past moth adds nothing. moth[i] is the plan's month count, and minPrice,
     * taken from index 0, is the monthly baseline for the savings text, so later indices use
     * whatever minPrice holds when they are parsed.
     */
    @Override
    protected void onAddSku(SkuDetails details, int i) {
        Log.i(TAG, "Start parsing " + i + " Products");
        logsStringBuffer.append("Start parsing " + i + " Products" + "\n");
        if (details == null) {
            Log.i(TAG, "Product information is empty, parsing product failed,index:" + i);
            logsStringBuffer.append("Product information is empty, parsing product failed,index:" + i + "\n");
            return;
        }

        // only as many products as there are month entries are shown
        if (i >= moth.length) {
            return;
        }
        SkuShowTextBean e = new SkuShowTextBean();
        String priceText = details.getPrice();
        // Billing prices come in micros: 9990000 becomes 9.99.
        float price = details.getPriceAmountMicros() / 1000000f;
        String payPrice = String.format(getString(R.string.payment_item_unit_sum_price), details.getPriceCurrencyCode() + GooglePayUtils.findUnit(priceText), (price));
        if (i == 0) {
            minPrice = price;
        }
        e.setSku(details.getSku());
        e.setSub(details.getType().equalsIgnoreCase("subs"));
        e.setPayTime(String.format(ViewUtils.getString(R.string.payment_item_taurs), moth[i]));
        e.setMonth(moth[i]);
        // Per-month price rounded to cents: 29.99 over 3 months is 9.9967, which times 100 rounds
        // to 1000, giving 10.0.
        double mo = Math.round((price / moth[i]) * 100) / (double) 100;
        e.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_mo), GooglePayUtils.findUnit(priceText), mo));
        // Savings percent against paying the baseline every month: minPrice 10, 6 months and price
        // 42 give fl 18 and baifen 30.
        float fl = minPrice * moth[i] - price;
        float baifen = (fl / (minPrice * moth[i])) * 100;
        e.setPaySave(String.format(baseSave, baifen, "%"));

        // Introductory price fields are filled for a one-month plan under half price or a promo
        // code, and under isThreeMonthHalf when moth[1] is 3. That last clause tests moth[1], not
        // moth[i], so when it holds every parsed plan gets introductory fields.
        if ((hasHalfPrice && moth[i] == 1) || (hasPromoCode && moth[i] == 1)
                || isThreeMonthHalf && (moth[1] == 3)) {
            float priceIntroductory = details.getIntroductoryPriceAmountMicros() / 1000000f;
            String introductoryPrice = details.getIntroductoryPrice();
            e.setIntroductoryPrice(introductoryPrice);
            String halfPayPrice = String.format(getString(R.string.payment_item_unit_sum_price), details.getPriceCurrencyCode() + GooglePayUtils.findUnit(introductoryPrice), (priceIntroductory));
            e.setIntroductorySumPrice(halfPayPrice);
        }

        e.setPaySumPrice(payPrice);
        e.setPrice(price);
        e.setUnit(GooglePayUtils.findUnit(priceText));
        // Each bean goes to position 0, so parsing indices 0, 1, 2 in that order leaves suks
        // ordered 2, 1, 0.
        suks.add(0, e);
        Log.i(TAG, "First " + i + " Successful product analysis");
        logsStringBuffer.append("First " + i + " Successful product analysis" + "\n");
    }

    /**
     * Cancels the member-count call so a reply that has not arrived does not build the banner on a
     * closing screen. It unregisters the shared countdown listener, which getDiscountDownListener
     * creates if none exists yet, and detaches the banner before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }

        DiscountCountDownUtils.getInstance().unregisterCountDownListener(getDiscountDownListener());

        if (paymentBanner != null) {
            paymentBanner.detachBannerView();
        }
        super.onDestroy();
    }
}
