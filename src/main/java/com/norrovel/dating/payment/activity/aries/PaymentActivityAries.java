/*
 * Runs a subscription purchase screen: four plan rows are filled from Google Play product details,
 * a carousel of feature banners has a hand-built page indicator, an optional half-price offer
 * shows a live countdown, and the title fades as the page scrolls. onAddSku turns each SkuDetails
 * into a SkuShowTextBean and inserts it at the front of suks. initPayView writes the prices into
 * the rows and then requests the registered-member count. That response builds the banner and
 * switches the ProgressCombineView to content. Clicking a row sets buyIndex and starts a purchase,
 * and onDestroy cancels the pending request and unregisters the countdown listener.
 */
package com.norrovel.dating.payment.activity.aries;

import android.os.Build;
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
import com.android.billingclient.api.BillingClient;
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
import com.githang.statusbar.StatusBarCompat;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@BindLayoutById(layoutId = "activity_payment_aries")
public class PaymentActivityAries extends BasePaymentActivity implements View.OnTouchListener, View.OnClickListener, ActivityIntentConfig {

    /**
     * Switches the screen between its states: showContent after the member-count response, and a
     * network-error view with a retry button after a failure.
     */
    @BindViewById
    ProgressCombineView mProgressCombineView;

    /**
     * The four plan rows map to buyIndex 0, 1, 2 and 3 in the order 12, 6, 3, 1, and to the same
     * indexes of the list passed to initPayView.
     */
    @BindViewById
    private View rlItem12;
    @BindViewById
    private TextView tvSave12;
    @BindViewById
    private TextView tvMoPrice12;
    @BindViewById
    private View rlItem6;
    @BindViewById
    private TextView tvSave6;
    @BindViewById
    private TextView tvMoPrice6;
    @BindViewById
    private View rlItem3;
    @BindViewById
    private TextView tvSave3;
    @BindViewById
    private TextView tvMoPrice3;
    @BindViewById
    private View rlItem1;
    /**
     * Unlike the other save labels this is an image badge, shown only while the half-price offer
     * is active on the one-month row.
     */
    @BindViewById
    private ImageView tvSave1;
    @BindViewById
    private TextView tvMoPrice1;
    /**
     * Hidden while the half-price tip is shown, visible otherwise.
     */
    @BindViewById
    private View priceOneDivide;

    /**
     * The half-price tip group: shown by initPayView when hasHalfPrice is set, hidden again when
     * the countdown reaches zero.
     */
    @BindViewById
    private View lnlHalfPriceTip;
    @BindViewById
    private ImageView ivNotice;
    @BindViewById
    private TextView tvHalfPriceTip;
    @BindViewById
    private TextView tvHalfPriceTime;

    @BindViewById
    private TextView tvSubTip;
    @BindViewById
    private TextView tvTitle;
    @BindViewById
    private PaymentBanner paymentBanner;
    @BindViewById
    private LinearLayout lnlIndicator;

    @BindViewById
    private ImageView ivBlack;

    @BindViewById
    private ObservableScrollView paymentScrollView;
    @BindViewById
    private TextView tvMust;
    @BindViewById
    private TextView tvMemberCount;

    /**
     * These four parallel arrays are read with the same index in initBanner, which loops over
     * bannerIcon.length, so all four must keep the same length and order.
     */
    public int[] bannerIcon = {
            R.drawable.icon_banner_message, R.drawable.icon_banner_fav
            , R.drawable.icon_upgrade_banner_match, R.drawable.icon_banner_payment_boost
            , R.drawable.icon_banner_search, R.drawable.icon_banner_millionaire
            , R.drawable.icon_star_rematch, R.drawable.icon_upgrade_banner_more};
    public int[] bannerTitle = {
            R.string.label_banner_title_message, R.string.label_banner_title_fave
            , R.string.label_banner_title_like, R.string.label_banner_title_boost
            , R.string.label_banner_title_search, R.string.label_banner_title_verified
            , R.string.label_banner_title_rematch, R.string.label_banner_title_more};
    public int[] bannerContent = {
            R.string.label_banner_content_message, R.string.label_banner_content_fave
            , R.string.label_banner_content_like, R.string.label_banner_content_boost
            , R.string.label_banner_content_search, R.string.label_banner_content_verified
            , R.string.label_banner_content_rematch, R.string.label_banner_content_more};

    /**
     * Compared against bannerIndex after the banner is built, to choose the page it opens on.
     */
    public String[] bannerType = {
            "PAYMENT_BANNER_INDEX_MESSAGE", "PAYMENT_BANNER_INDEX_ADMIRERS"
            , "PAYMENT_BANNER_INDEX_SPARK", "PAYMENT_BANNER_INDEX_BOOST"
            , "PAYMENT_BANNER_INDEX_FILTER", "PAYMENT_BANNER_INDEX_CERTIFIED"
            , "PAYMENT_BANNER_INDEX_REMATCH_FEATURE", "PAYMENT_BANNER_INDEX_MORE_FEATURE"};

    private int mIndicatorSelectedResId = R.drawable.icon_profile_upgrade_indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.icon_profile_upgrade_indicator_unselect;

    /**
     * Rebuilt by each initBanner call; its size sets the indicator dot count, and its last
     * position opens the privilege page when clicked.
     */
    private List<PaymentBannerBean> bannerBeans;
    private List<ImageView> indicatorImages;
    /**
     * Created lazily and then reused, so the listener registered in onCreate is the same instance
     * that onDestroy unregisters.
     */
    private CountDownListener discountCountDownListener;
    /**
     * Kept so onDestroy can cancel the latest member-count request; each retry replaces it.
     */
    private Call call;//获取注册人数
    /**
     * Kept so that when the countdown ends the one-month row can fall back to its regular monthly
     * price from index 3.
     */
    private List<SkuShowTextBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The countdown listener is registered only when the half-price offer applies.
        if (hasHalfPrice) {
            DiscountCountDownUtils.getInstance().registerCountDownListener(getDiscountDownListener());
        }

        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //Modify the text transparency of the toolbar according to the scroll of payment
        paymentScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha falls linearly from 1 at the top to 0 once the scroll passes 70dp, and
                // stays 0 after that. For example, if 70dp comes to 210px, t = 105 gives (210 -
                // 105) / 210 = 0.5.
                int order = ScreenUtils.dip2px(70);
                float alpha = 0;
                if (t < order) {
                    alpha = (order - t) * 1.0f / order;
                }
                tvTitle.setAlpha(alpha);
            }
        });
        // Turns the tail of the subtitle into a grey clickable link that runs
        // onServiceAgreementClick. The span runs from a fixed start offset to one character before
        // the end of the text. LinkMovementMethod is needed, or the span would never receive the
        // click.
        String sub_tips = tvSubTip.getText().toString();
        SpannableString spannableString = new SpannableString(sub_tips);
        spannableString.setSpan(new MasonClickableSpan(ViewUtils.getColor(R.color.color_999999), true, onServiceAgreementClick), 253, sub_tips.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubTip.setText(spannableString);
        tvSubTip.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the last banner page reacts to a click, by opening the privilege page; every other
        // position is ignored.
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
     * Opens one of two privilege pages and logs the Me_My_Privilege_Touch event with a type label.
     * A last_payway of 2 or a golden user leads to AuthorityDisplayActivity. Any other user leads
     * to AuthorityForNoPurchaseActivity, labelled "Never premium".
     */
    private void goToAuthority() {
        Map<String, String> param = new HashMap<>();
        if (App.getUser_2().getComplete_profile_info().getStatus().getLast_payway() == 2 || App.getUser_2().isGolden()) {
            Bundle bundle = new Bundle();
            bundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityDisplayActivity", bundle);
            // Labels by status: 4 gives "Premium auto-on"; 3 gives "Premium auto-off" for a golden
            // user, else "Expired"; 6 gives "Grace period" for a golden user, else "Expired";
            // anything else gives "Expired". For example, last_payway 2, not golden and status 6
            // opens the display page with type "Expired".
            int android_membership_status = App.getUser_2().getComplete_profile_info().getStatus().getAndroid_membership_status();
            if (android_membership_status == 4) {
                param.put("type", "Premium auto-on");
            } else if (android_membership_status == 3) {//权限失效
                if (App.getUser_2().isGolden()) {
                    param.put("type", "Premium auto-off");
                } else {
                    param.put("type", "Expired");
                }
            } else if (android_membership_status == 6) {//宽限期
                if (App.getUser_2().isGolden()) {
                    param.put("type", "Grace period");
                } else {
                    param.put("type", "Expired");
                }
            } else {
                param.put("type", "Expired");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityForNoPurchaseActivity", bundle);
            param.put("type", "Never premium");
        }
        AnalyticsHelper.logEvent("Me_My_Privilege_Touch", param);
    }

    /**
     * Each tick receives the remaining seconds. A positive value rewrites the "offer ends" label
     * through TimeUtils.secToTime. Zero or less ends the offer on screen: the one-month row shows
     * its regular per-month price, and the badge and tip are hidden.
     */
    private CountDownListener getDiscountDownListener() {
        if (discountCountDownListener == null) {
            discountCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long time) {
                    if (time > 0) {
                        tvHalfPriceTime.setText(String.format(ViewUtils.getString(R.string.label_offer_ends)
                                , TimeUtils.secToTime((int) time)));
                    } else {
                        // A tick can arrive before initPayView has stored the list, or when it
                        // holds fewer than four items, so the price is restored only when index 3
                        // exists.
                        if (datas != null && datas.size() > 3) {
                            SkuShowTextBean bean = datas.get(3);
                            tvMoPrice1.setText(bean.getPayMoPrice());
                        }
                        tvSave1.setVisibility(View.INVISIBLE);
                        lnlHalfPriceTip.setVisibility(View.GONE);
                    }
                }
            };
        }
        return discountCountDownListener;
    }

    /**
     * Fetches the total member count. If the body or its "res" object is missing, the banner is
     * still built with an empty count and the content is still shown. A failure shows the
     * network-error view, and its button calls this method again.
     */
    private void requestRegisterCount() {
        call = RestClient.requestRegisterCount();
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Returns before touching any view when mContext is null.
                if (mContext == null) return;
                String memberCount;
                JSONObject jsonObject = response.body();
                if (jsonObject != null) {
                    JSONObject res = jsonObject.getJSONObject("res");
                    if (res != null) {
                        memberCount = res.getString("members_count");
                        initBanner(memberCount);
                        // Fills the note with the member count and the business-years string.
                        String s = String.format(getString(R.string.payment_note_with_count), memberCount, getResources().getString(R.string.payment_business_years));
                        tvMemberCount.setText(s);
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
                mProgressCombineView.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRegisterCount();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar colour is applied again each time the screen
        // returns to the foreground.
        initStatusBar();
    }

    private void initStatusBar() {
        int barColor_t = ViewUtils.getColor(R.color.barcolor_ff1e1e1e);
        int statusColor = ViewUtils.getColor(R.color.status_bar_bg);
        //Before Android 6.0, there was no way to dynamically set fonts to dark, and the view needed transparency.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarCompat.setStatusBarColor(this, statusColor, false);
        } else {
            StatusBarCompat.setStatusBarColor(this, barColor_t, false);
        }
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    /**
     * The product IDs come from a comma-separated string resource, chosen by hasHalfPrice. The
     * split does no trimming, so entries must not have spaces around the commas.
     */
    @Override
    protected String[] getSkus() {
        if (hasHalfPrice) {
            return getString(R.string.google_play_skus_has_half).split(",");
        } else {
            return getString(R.string.google_play_skus).split(",");
        }
    }

    //设置支付数据
    @Override
    protected void initPayView(List<SkuShowTextBean> datas) {
        // Items 0 to 3 fill the 12, 6, 3 and 1 month rows; any further items are ignored, and a
        // shorter list leaves the remaining rows untouched. The member-count request starts only
        // after the prices are written.
        this.datas = datas;
        for (int index = 0; index < datas.size(); index++) {
            SkuShowTextBean bean = datas.get(index);
            if (index == 0) {
                tvMoPrice12.setText(bean.getPaySumPrice());
                tvSave12.setText(bean.getPaySave());
            }
            if (index == 1) {
                tvMoPrice6.setText(bean.getPaySumPrice());
                tvSave6.setText(bean.getPaySave());
            }
            if (index == 2) {
                tvMoPrice3.setText(bean.getPaySumPrice());
                tvSave3.setText(bean.getPaySave());
            }
            if (index == 3) {
                // With the offer active, the row shows the introductory price with " /mo" and the
                // regular price moves into the tip text. Without the offer, the regular price
                // stays on the row and the tip and badge are hidden.
                if (hasHalfPrice) {
                    tvMoPrice1.setText(bean.getIntroductorySumPrice() + " /mo");//得到现价
                    tvSave1.setVisibility(View.VISIBLE);
                    priceOneDivide.setVisibility(View.GONE);
                    lnlHalfPriceTip.setVisibility(View.VISIBLE);
                    tvHalfPriceTip.setText(bean.getPaySumPrice());
                } else {
                    //normal
                    tvMoPrice1.setText(bean.getPaySumPrice());
                    tvSave1.setVisibility(View.INVISIBLE);
                    priceOneDivide.setVisibility(View.VISIBLE);
                    lnlHalfPriceTip.setVisibility(View.GONE);
                }
            }
        }// end for
        requestRegisterCount();
    }


    /**
     * Builds one banner bean per feature in array order. The fave entry can add like and visitor
     * beans in front of itself. For example, with 7 total likes, no visitors and no matching
     * bannerIndex, FAV_ALL is added and then the generic fave bean, giving 9 pages.
     */
    private void initBanner(String memberCount) {
        bannerBeans = new ArrayList<>();
        for (int i = 0; i < bannerIcon.length; i++) {
            PaymentBannerBean bean = new PaymentBannerBean();
            bean.setBannerIcon(bannerIcon[i]);
            bean.setContent(ViewUtils.getString(bannerContent[i]));
            bean.setTitle(ViewUtils.getString(bannerTitle[i]));
            bean.setMemberCount(memberCount);
            bean.setBannerType(bannerType[i]);
            NoticeBean cache_noticeBean = App.getInstance().cache_noticeBean;
            // The fave entry is found by comparing resolved title text, not by array position, so
            // the match follows the string resources.
            if (ViewUtils.getString(R.string.label_banner_title_fave).equals(ViewUtils.getString(bannerTitle[i]))) {
                boolean isAdmirers = false;
                boolean isFavers = false;
                //add likes banner
                if ("PAYMENT_BANNER_INDEX_FAV_ITEM".equals(bannerIndex) && !TextUtils.isEmpty(userGender)) {
                    PaymentBannerBean newBean = new PaymentBannerBean();
                    newBean.setUpgradeType("BANNER_TYPE_LIKE_ITEM");
                    newBean.setUserAvatar(userAvatar);
                    newBean.setUserGender(userGender);
                    newBean.setBannerType("PAYMENT_BANNER_INDEX_FAV_ITEM");
                    bannerBeans.add(newBean);
                    isAdmirers = true;
                } else if (cache_noticeBean.getMeet_likes_me_count_total() >= 5) {
                    PaymentBannerBean newBean = new PaymentBannerBean();
                    newBean.setUpgradeType("BANNER_TYPE_LIKE");
                    newBean.setBannerType("PAYMENT_BANNER_INDEX_FAV_ALL");
                    bannerBeans.add(newBean);
                    isAdmirers = true;
                }
                //add visitor banner
                if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM".equals(bannerIndex) && !TextUtils.isEmpty(userGender)) {
                    PaymentBannerBean newBean = new PaymentBannerBean();
                    newBean.setUpgradeType("BANNER_TYPE_ITEM_VISITOR");
                    newBean.setUserAvatar(userAvatar);
                    newBean.setUserGender(userGender);
                    newBean.setBannerType("PAYMENT_BANNER_INDEX_VISITOR_ITEM");
                    bannerBeans.add(newBean);
                    isFavers = true;
                } else if (cache_noticeBean.getViewed_count() != null && cache_noticeBean.getViewed_count().getTotal() > 0) {
                    PaymentBannerBean newBean = new PaymentBannerBean();
                    newBean.setUpgradeType("BANNER_TYPE_VISITOR");
                    newBean.setBannerType("PAYMENT_BANNER_INDEX_VISITOR_ALL");
                    bannerBeans.add(newBean);
                    isFavers = true;
                }
                // The generic fave bean is dropped only when both a like banner and a visitor
                // banner were added; otherwise it follows them.
                if (!isAdmirers || !isFavers) {
                    bannerBeans.add(bean);
                }
            } else {
                // add message banner
                if (isFromMessage && ViewUtils.getString(R.string.label_banner_title_message).equals(ViewUtils.getString(bannerTitle[i]))) {
                    bean.setUpgradeType("BANNER_TYPE_NEW_MESSAGE");
                    bean.setUserGender(userGender);
                    bean.setUserAvatar(userAvatar);
                }
                bannerBeans.add(bean);
            }
        }
        // Sets the pages, the zoom-in selection animation and auto-scroll, then draws the
        // indicator for page 0. Each later page change redraws the indicator.
        paymentBanner.setSource(bannerBeans).setSelectAnimClass(ZoomInEnter.class).startScroll();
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
        // seek out the correct location to display in the ViewPager
        for (int i = 0; i < bannerBeans.size(); i++) {
            if (bannerBeans.get(i).getBannerType().equals(bannerIndex)) {
                paymentBanner.getViewPager().setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Rebuilds every dot on each call rather than updating the old ones, and does nothing when
     * mActivity is null. Positions at or past the bean count wrap: with 8 beans, position 10
     * selects dot 2. Each dot is 8dp by 2dp with a 4dp right margin.
     */
    private void createIndicator(int selectPosition) {
        if (indicatorImages == null) {
            indicatorImages = new ArrayList<>();
        }
        if (mActivity == null) {
            return;
        }
        indicatorImages.clear();
        lnlIndicator.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtils.dpToPx(4);
        int count = bannerBeans.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView indicatorImage = new ImageView(this);
                // indicator morphology
                indicatorImage.setMaxWidth(ScreenUtils.dip2px(8));
                indicatorImage.setMinimumWidth(ScreenUtils.dip2px(8));
                indicatorImage.setMaxHeight(ScreenUtils.dip2px(2));
                indicatorImage.setMinimumHeight(ScreenUtils.dip2px(2));
                indicatorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (i == selectPosition % count) {
                    //选中样式
                    indicatorImage.setImageDrawable(ViewUtils.getDrawable(mIndicatorSelectedResId));
                } else {
                    //默认样式
                    indicatorImage.setImageDrawable(ViewUtils.getDrawable(mIndicatorUnselectedResId));
                }
                indicatorImages.add(indicatorImage);
                lnlIndicator.addView(indicatorImage, params);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }

    /**
     * Set by any plan-row click and cleared before the purchase starts, so one click starts at
     * most one purchase.
     */
    private boolean isClick = false;

    @OnClickEvent(ids = {"rlItem6", "rlItem3", "rlItem1", "rlItem12", "ivNotice"})
    public void onClickEvent(android.view.View v) {
        int i = v.getId();
        if (i == R.id.rlItem12) {
            isClick = true;
            buyIndex = 0;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
        } else if (i == R.id.rlItem6) {
            isClick = true;
            buyIndex = 1;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
        } else if (i == R.id.rlItem3) {
            isClick = true;
            buyIndex = 2;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
        } else if (i == R.id.rlItem1) {
            isClick = true;
            buyIndex = 3;
            Log.i(TAG, "用户点击商品，SUK：" + suks.get(buyIndex).getSku());
        } else if (i == R.id.ivNotice) {
            String autoRenewGoodPlay = String.format(ViewUtils.getString(R.string.label_half_price_notice_three), ViewUtils.getString(R.string.mason_app_name));
            // The tooltip sits below the notice icon and is at most 300dp wide. It closes on a
            // touch anywhere, which it consumes, or after 100000 ms. Its three notice strings are
            // joined with HTML line breaks, the third formatted with the app name.
            Tooltip.Builder toolTip = new Tooltip.Builder(101)
                    .anchor(ivNotice, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000L)
                    .maxWidth(ScreenUtils.dip2px(300))
                    .text(ViewUtils.getString(R.string.label_half_price_notice_one)
                            + "<br />" + ViewUtils.getString(R.string.label_half_price_notice_two)
                            + "<br />" + autoRenewGoodPlay)
                    .withArrow(true)
                    .withOverlay(false)
                    .withStyleId(R.style.ToolTipLayoutDefaultStyle_Default)
                    .build();
            Tooltip.make(this, toolTip).show();
        }
        if (isClick) {
            isClick = false;
            Log.i(TAG, "用户点击购买产品");
            toBuyGooglepay(buyIndex);
        }
    }


    @Override
    protected void onAddSku(SkuDetails skuDetail, int index) {
        Log.i(TAG, "Start parsing " + index + " Products");
        logsStringBuffer.append("Start parsing " + index + " Products" + "\n");
        if (skuDetail == null) {
            Log.i(TAG, "Product information is empty, parsing product failed,index:" + index);
            logsStringBuffer.append("Product information is empty, parsing product failed,index:" + index + "\n");
            return;
        }
        SkuShowTextBean skuShowTextBean = new SkuShowTextBean();
        String priceSub = skuDetail.getPrice();
        long price = skuDetail.getPriceAmountMicros();
        // Converts Play's micro-units to a float, for example 9,990,000 micros gives 9.99.
        float f_price = price / 1000000f;
        String sum;
        sum = String.format(getString(R.string.payment_item_unit_sum_price)
                , skuDetail.getPriceCurrencyCode() + GooglePayUtils.findUnit(priceSub), f_price);
        // The product parsed at index 0 sets minPrice, the per-month baseline for every later
        // savings figure.
        if (index == 0) {
            minPrice = f_price;
        }
        skuShowTextBean.setSku(skuDetail.getSku());
        skuShowTextBean.setSub(skuDetail.getType().equalsIgnoreCase(BillingClient.SkuType.SUBS));//是否为订阅
        skuShowTextBean.setPayTime(String.format(ViewUtils.getString(R.string.payment_item_taurs), moth[index]));
        skuShowTextBean.setMonth(moth[index]);
        // Rounds to two decimals: 59.99 over 6 months is 9.998, times 100 rounds to 1000, giving
        // 10.0.
        double moPrice = Math.round(f_price / moth[index] * 100f) / 100d;
        skuShowTextBean.setPayMoPrice(String.format(ViewUtils.getString(R.string.payment_item_taurs_mo)
                , GooglePayUtils.findUnit(priceSub), moPrice));
        // Savings compare this price with minPrice times its months: a minPrice of 10, 6 months
        // and a price of 30 give (60 - 30) / 60 × 100 = 50 percent.
        float pre = (minPrice * moth[index] - f_price) / (minPrice * moth[index]) * 100f;
        skuShowTextBean.setPaySave(String.format(baseSave, pre, "%"));
        // Introductory pricing is read only for a one-month product while the half-price offer
        // applies, using the same micro-unit conversion and format as the regular sum.
        if (hasHalfPrice && moth[index] == 1) {
            long introductoryPriceAmount = skuDetail.getIntroductoryPriceAmountMicros();
            float f_introductoryPrice = introductoryPriceAmount / 1000000f;
            String introductoryPrice = skuDetail.getIntroductoryPrice();
            skuShowTextBean.setIntroductoryPrice(introductoryPrice);
            skuShowTextBean.setIntroductorySumPrice(String.format(getString(R.string.payment_item_unit_sum_price)
                    , skuDetail.getPriceCurrencyCode() + GooglePayUtils.findUnit(introductoryPrice), f_introductoryPrice));
        }
        skuShowTextBean.setPaySumPrice(sum);
        skuShowTextBean.setPrice(f_price);
        skuShowTextBean.setUnit(GooglePayUtils.findUnit(priceSub));
        // Inserting at the front reverses the list relative to the order the products are parsed.
        // A null SkuDetails adds nothing, so suks ends up shorter.
        suks.add(0, skuShowTextBean);
        Log.i(TAG, "First " + index + " Successful product analysis");
        logsStringBuffer.append("First " + index + " Successful product analysis\n");
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the member-count callback from running after the screen is gone.
        if (call != null) {
            call.cancel();
        }
        // getDiscountDownListener returns the same cached instance that was registered.
        DiscountCountDownUtils.getInstance().unregisterCountDownListener(getDiscountDownListener());
        if (paymentBanner != null) {
            // Detaching releases the banner view before the activity is destroyed; super.onDestroy
            // runs last.
            paymentBanner.detachBannerView();
        }
        super.onDestroy();
    }

    // Opens the settings page at the auto-renewal section
    protected MasonClickableSpan.OnClickListener onServiceAgreementClick = new MasonClickableSpan.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes two fixed int extras to the page opened under the name "Settings".
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 272);
            openPage("Settings", bundle);
        }
    };
}
