/*
 * Shows the signed-in user's own profile tab: avatar, name and age, verification badges, boost
 * state, coins, upgrade offers and defer-subscription rows. viewCreated and every onResume start
 * requestUserInfo. Its success callback stores the server profile in userProfileBean, copies parts
 * of it onto the cached App user, posts follow-up events, builds the upgrade banner, and then
 * fills the views through setUserInfo, which in turn runs loadBoostData, refreshUpgradeState and
 * setCoinsData. Two countdown singletons drive the boost ring and the half-price timer through
 * listeners that are registered in onCreate and removed in onDestroy. EventBus subscribers refresh
 * single sections when boosts, avatar, notices, gold status, coins or defer results change
 * elsewhere in the app.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.main.activity.DeferThreeDaySuccessActivity;
import com.norrovel.dating.basic.main.utils.UserProperties;
import com.norrovel.dating.basic.model.GoogleServiceStatusBean;
import com.norrovel.dating.basic.profile.activity.BlogAndMomentActivity;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.activity.ManagePhotoActivity;
import com.norrovel.dating.basic.profile.bean.ProfileUpgradeBean;
import com.norrovel.dating.basic.profile.widget.MyProfileUpgradeBanner;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.CoinsCompletionStatusBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAccountBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBasicsBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.dialog.StartBoostSuccessDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.CheckHalfPriceEvent;
import com.norrovel.dating.lib.event.CoinsRevealEvent;
import com.norrovel.dating.lib.event.DeferSevenDaySuccessEvent;
import com.norrovel.dating.lib.event.DeferThreeDaySuccessEvent;
import com.norrovel.dating.lib.event.NoPublicPhotoEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.ReLoginEvent;
import com.norrovel.dating.lib.event.RequestMyProfileSucessEvent;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.event.StopBoostEvent;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.VerifyPromoCodeSuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.service.RequestMyProfileJobIntentService;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.BoostsCountDownUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CoinsTaskUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.progressview.CircleProgressView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MeFragment extends BaseFragment {

    @BindViewById
    private MyProfileUpgradeBanner myProfileUpgradeBanner;
    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private ImageView iv_edit;
    @BindViewById
    private ImageView iv_camera;
    @BindViewById
    private ImageView iv_setting;
    @BindViewById
    private TextView tvPremium;
    @BindViewById
    private TextView tvPremiumTip;
    @BindViewById
    private ImageView ivPremiumIdentify;
    @BindViewById
    private LinearLayout ll_boost_countdown;
    @BindViewById
    private CircleProgressView cpMeProgress;
    @BindViewById
    private ProgressCombineView progressCombineView;
    @BindViewById
    private LinearLayout llyoutMyPremium;
    @BindViewById
    private LinearLayout llyout_blogs_moments;
    @BindViewById
    private TextView tvMomentsBlog;
    @BindViewById
    private LinearLayout llyout_verify;
    @BindViewById
    private LinearLayout lnlBoostAgain;
    @BindViewById
    private TextView tvBoostAgain;
    @BindViewById
    private TextView tvNameAge;
    @BindViewById
    private ImageView ivVerify;
    @BindViewById
    private ImageView ivVerifyIncome;
    @BindViewById
    private TextView tvVerifyIncomeTip;
    @BindViewById
    private TextView tvBoostLeft;
    @BindViewById
    private TextView tvBoostTip;
    @BindViewById
    private LinearLayout lnlIndicator;
    @BindViewById
    private TextView tv_boost_prompt;
    @BindViewById
    private TextView tv_boost_countdown;
    @BindViewById
    private ConstraintLayout cl_root;
    @BindViewById
    private FrameLayout flProfileUpgradeBanner;
    @BindViewById
    private ImageView ivBannerBg;
    @BindViewById
    private TextView tvBannerUpgrade;
    @BindViewById
    private LinearLayout lnlHalfPrice;
    @BindViewById
    private ImageView ivHalfTip;
    @BindViewById
    private TextView tvOffer;
    @BindViewById
    private TextView tvHalfPriceUpgrade;
    @BindViewById
    private LinearLayout llAddCoin;
    @BindViewById
    private TextView tvTotalCoins;
    @BindViewById
    private LinearLayout ll_buy_coins;
    @BindViewById
    private TextView tv_my_coins;
    @BindViewById
    private TextView tvFavMeRedPoint;
    @BindViewById
    private View clBannerBoost;
    @BindViewById
    private TextView tvPromoCodeUpgrade;
    @BindViewById
    private LinearLayout lnlDeferThreeDay;
    @BindViewById
    private LinearLayout lnlDeferSevenDay;


    /**
     * Records which of the two boost-banner layouts the next setAnimations call moves to. The
     * boost countdown flips it each time the remaining seconds reach a multiple of 5.
     */
    private boolean changeMark = true;
    /**
     * Created lazily by getBoostCountDownListener, so the instance registered in onCreate is the
     * same one passed to unregister in onDestroy; a new instance would never match.
     */
    private CountDownListener countDownListener;
    /**
     * Cached for the same reason as countDownListener: register and unregister must receive one
     * identical object.
     */
    private CountDownListener discountCountDownListener;
    /**
     * Cloned from cl_root in initAnimation. setAnimations edits it in place, so each swap starts
     * from the constraints that the previous swap left behind.
     */
    ConstraintSet constraintSet;
    /**
     * At most one loading dialog is tracked. closeLoadingDialog sets this to null so that a second
     * close does nothing.
     */
    private CustomProgressDialog mLoadingDialog = null;
    /**
     * Rebuilt from scratch on every profile load. The banner click handler compares the clicked
     * position with its size to tell the last slide from the others.
     */
    private List<ProfileUpgradeBean> profileUpgradeBeanList;
    /**
     * Decides what a successful load does next: the first success in this fragment starts
     * RequestMyProfileJobIntentService, and later successes post RequestMyProfileSucessEvent
     * instead.
     */
    private boolean isRequestMyProfileSuccess = false;
    /**
     * Set when the profile request returns errcode "100". getNewSession reads and clears it so
     * that only a request this fragment saw fail is retried after re-login.
     */
    private boolean isSessionExpired;
    private UserProfileBean userProfileBean;
    private Call<UserProfileBean> userProfileBeanCall;
    private Call startBoostCall;
    /**
     * Parallel to profileUpgradeTitle and profileUpgradeContent: entry i of all three makes one
     * banner slide. setUpgradeBannerInfo loops over this array's length, so the other two must
     * have at least as many entries and keep the same order.
     */
    private int[] profileUpgradeIcon = {
            R.drawable.icon_profile_upgrade_one,
            R.drawable.icon_profile_upgrade_two,
            R.drawable.icon_profile_upgrade_three,
            R.drawable.icon_profile_upgrade_boost,
            R.drawable.icon_profile_upgrade_four,
            R.drawable.icon_profile_upgrade_six,
            R.drawable.icon_matches_black,
            R.drawable.icon_profile_upgrade_seven
    };

    private int[] profileUpgradeTitle = {
            R.string.profile_upgrade_title_one,
            R.string.profile_upgrade_title_two,
            R.string.profile_upgrade_title_three,
            R.string.profile_boost_banner_title,
            R.string.profile_upgrade_title_four,
            R.string.profile_upgrade_title_six,
            R.string.profile_upgrade_title_rematch,
            R.string.profile_upgrade_title_seven
    };

    private int[] profileUpgradeContent = {
            R.string.profile_upgrade_content_one,
            R.string.profile_upgrade_content_two,
            R.string.profile_upgrade_content_three,
            R.string.profile_boost_banner_content,
            R.string.profile_upgrade_content_four,
            R.string.profile_upgrade_content_six,
            R.string.profile_upgrade_content_rematch,
            R.string.profile_upgrade_content_seven
    };

    private int mIndicatorSelectedResId = R.drawable.icon_profile_upgrade_indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.icon_profile_upgrade_indicator_unselect;
    private List<ImageView> indicatorImages;
    /**
     * Number of slides built by the last setUpgradeBannerInfo. createIndicator draws exactly this
     * many dots and uses it as the modulus for the selected dot.
     */
    private int bannerSize;
    /**
     * When true, createIndicator draws no dots on the last page and refreshUpgradeState keeps the
     * banner frame visible for gold users.
     */
    private boolean needShowBoostBanner;
    private boolean showLoading;
    /**
     * Picks the toolbar visibility in setToolBar: visible in preview mode, hidden otherwise.
     */
    private boolean isPreview;

    /**
     * Retry action attached to the network-error view: it puts the spinner back and requests the
     * profile again with loading shown.
     */
    private View.OnClickListener mNetErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressCombineView.showLoading();
            requestUserInfo(true);
        }
    };

    /**
     * isVisible comes from the base fragment. When shown, the tab hides the toolbar (unless in
     * preview) and logs a page view tagged Premium or Standard. When hidden, it makes the activity
     * toolbar visible again so the next tab has it.
     */
    @Override
    protected void onHiddenChanged() {
        if (isVisible) {
            setToolBar(true);
            final Map<String, String> properties = new HashMap<>();
            properties.put("User State", getUser().isGolden() ? "Premium" : "Standard");
            AnalyticsHelper.logEvent("Me_Me_Page_View", properties);
        } else {
            ToolbarActivity toolbarActivity = (ToolbarActivity) mActivity;
            if (toolbarActivity != null) {
                toolbarActivity.getToolBar().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置我的信息
     */
    public void setUserInfo() {
        // Reads userProfileBean without a null check, so it must only run after a profile has been
        // stored. requestUserInfo calls it after copying the profile onto the cached user, which
        // loadBoostData and refreshUpgradeState then read.
        PhotoLoader.setMyAvatar(sdvPhoto, null, true, false);
        tvNameAge.setText(StringUtils.getMyBaseInfoNameAge().toUpperCase());
        String photo_verify = userProfileBean.getVerify_status().getPhoto_verify();


        // When the my_profile_has_verify_photo flag is off, the photo badge is always shown. When
        // it is on, only a photo_verify value of "1" shows it.
        if (ViewUtils.getBoolean(R.bool.my_profile_has_verify_photo)) {
            if (TextUtils.equals(photo_verify, "1")) {
                ivVerify.setVisibility(View.VISIBLE);
            } else {
                if (CacheUtils.getInstance().getIsVerifyPhoto(App.getUser_2().getUsr_id())) {
                    ivVerify.setVisibility(View.GONE);
                } else {
                    ivVerify.setVisibility(View.GONE);
                }

            }

        } else {
            ivVerify.setVisibility(View.VISIBLE);
        }

        // The income badge appears only for an income_verify value of "1". The tip text below it
        // follows the same value, but only in builds where app_is_mm is set.
        ivVerifyIncome.setVisibility("1".equals(userProfileBean.getVerify_status().getIncome_verify()) ? View.VISIBLE : View.GONE);

        if (ViewUtils.getBoolean(R.bool.app_is_mm)) {
            tvVerifyIncomeTip.setVisibility("1".equals(userProfileBean.getVerify_status().getIncome_verify()) ? View.VISIBLE : View.GONE);
        } else {
            tvVerifyIncomeTip.setVisibility(View.GONE);
        }

        // Builds with a blog entry in the menu label this row "blog and moments", and others label
        // it "moments". goToBlogAndMoment branches on the same flag.
        if (ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)) {
            tvMomentsBlog.setText(R.string.string_blog_and_moments);
        } else {
            tvMomentsBlog.setText(R.string.moments);
        }

        // Order matters: boost rows and upgrade state read the cached App user, which the success
        // callback has already updated, and coin data reads userProfileBean.
        loadBoostData();

        refreshUpgradeState();
        setCoinsData();
    }

    //金币
    private void setCoinsData() {
        // A null completion status leaves the previous coin text in place. A total of zero or
        // below is shown as 0, so -3 displays "0". The same number is written to both coin labels.
        CoinsCompletionStatusBean taskCompletionStatus = userProfileBean.getTaskCompletionStatus();
        if (taskCompletionStatus != null) {
            int total_coins = taskCompletionStatus.getTotal_coins();
            if (total_coins <= 0) {
                total_coins = 0;
            }
            tvTotalCoins.setText(String.valueOf(total_coins));
            tv_my_coins.setText(String.valueOf(total_coins));
        }
        // Coin entry points and the guest privileges text appear only for non-gold users in builds
        // with app_has_coins. Gold users, or builds without coins, get the gold privileges text
        // and no coin entries.
        if (!App.getUser_2().isGolden() && ViewUtils.getBoolean(R.bool.app_has_coins)) {
            llAddCoin.setVisibility(ViewUtils.getBoolean(R.bool.app_has_coins) ? View.VISIBLE : View.GONE);
            ll_buy_coins.setVisibility(ViewUtils.getBoolean(R.bool.app_has_coins) ? View.VISIBLE : View.GONE);
            tvPremiumTip.setText(R.string.label_guest_privileges_content);
        } else {
            tvPremiumTip.setText(R.string.label_gold_privileges_content);
            llAddCoin.setVisibility(View.GONE);
            ll_buy_coins.setVisibility(View.GONE);
        }
    }

    /**
     * 设置条幅信息
     */
    private void setUpgradeBannerInfo() {
        // The list is replaced before the null check, so a load without a profile leaves an empty
        // list for the click handler.
        profileUpgradeBeanList = new ArrayList<>();
        if (userProfileBean == null) {
            return;
        }

        UserProfileBasicsBean basicsBean = userProfileBean.getDetail().getBasics();
        long boosts_time = basicsBean.getBoosts_time();
        int boosts = basicsBean.getBoosts();
        if (ViewUtils.getBoolean(R.bool.app_has_boost)) {
            if (boosts_time > 0) {
                needShowBoostBanner = false;
            } else {
                needShowBoostBanner = false;

            }
        } else {
            needShowBoostBanner = false;

        }
        // Builds slides in array order. Each one is a generic BANNER_TYPE_ONE slide, except where
        // the title or content checks below replace or drop it.
        for (int i = 0; i < profileUpgradeIcon.length; i++) {
            ProfileUpgradeBean upgradeBean = new ProfileUpgradeBean();
            upgradeBean.setIcon(profileUpgradeIcon[i]);
            upgradeBean.setTitle(ViewUtils.getString(profileUpgradeTitle[i]));
            upgradeBean.setContent(ViewUtils.getString(profileUpgradeContent[i]));
            upgradeBean.setUpgradeType("BANNER_TYPE_ONE");
            // Global notice counts held by App. The like and visitor slides depend on them.
            NoticeBean cache_noticeBean = App.getInstance().cache_noticeBean;
            // The slide is matched by comparing resolved title text with
            // profile_upgrade_title_two. That slide can become a LIKE slide (5 or more total
            // likes) and a VISITOR slide (any viewers). The generic slide is kept unless both are
            // added. Example: 7 likes and 0 viewers give LIKE plus generic; 7 likes and 3 viewers
            // give LIKE and VISITOR only.
            if (ViewUtils.getString(R.string.profile_upgrade_title_two).equals(ViewUtils.getString(profileUpgradeTitle[i]))) {
                boolean hasMatch = false;
                boolean hasViewer = false;
                if (cache_noticeBean.getMeet_likes_me_count_total() >= 5) {
                    ProfileUpgradeBean upgradeBean1 = new ProfileUpgradeBean();
                    upgradeBean1.setUpgradeType("BANNER_TYPE_LIKE");
                    profileUpgradeBeanList.add(upgradeBean1);
                    hasMatch = true;
                }
                if (cache_noticeBean.getViewed_count() != null && cache_noticeBean.getViewed_count().getTotal() > 0) {
                    ProfileUpgradeBean upgradeBean2 = new ProfileUpgradeBean();
                    upgradeBean2.setUpgradeType("BANNER_TYPE_VISITOR");
                    profileUpgradeBeanList.add(upgradeBean2);
                    hasViewer = true;
                }
                if (!hasMatch || !hasViewer) {
                    profileUpgradeBeanList.add(upgradeBean);
                }
            } else {
                // The slide whose content text equals profile_upgrade_content_six is dropped
                // unless the app_profile_need_verify_income_banner flag is on. Every other slide
                // is always added.
                if (ViewUtils.getBoolean(R.bool.app_profile_need_verify_income_banner) || !ViewUtils.getString(R.string.profile_upgrade_content_six).equals(ViewUtils.getString(profileUpgradeContent[i]))) {
                    profileUpgradeBeanList.add(upgradeBean);
                }
            }

        }
        // Sets the dot count before createIndicator runs below, because createIndicator sizes its
        // dot row from this value.
        bannerSize = profileUpgradeBeanList.size();
        if (bannerSize == 0) {
            myProfileUpgradeBanner.setVisibility(View.GONE);
            tvBannerUpgrade.setVisibility(View.GONE);
        } else {
            myProfileUpgradeBanner.setVisibility(View.VISIBLE);
            // The source is set and scrolling started first; createIndicator(0) then marks the
            // first dot as selected to match page 0.
            myProfileUpgradeBanner.setSource(profileUpgradeBeanList).setSelectAnimClass(ZoomInEnter.class).startScroll();
            createIndicator(0);
            // With a single slide there is nothing to rotate: auto-scroll is turned off and
            // paused, the banner and its upgrade button are hidden, and clBannerBoost is shown in
            // their place.
            if (bannerSize == 1) {
                myProfileUpgradeBanner.setAutoScrollEnable(false);
                myProfileUpgradeBanner.pauseScroll();
                tvBannerUpgrade.setVisibility(View.GONE);
                myProfileUpgradeBanner.setVisibility(View.GONE);
                clBannerBoost.setVisibility(View.VISIBLE);
            } else {
                tvBannerUpgrade.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the location fields of the profile's account section onto the cached user. A null
     * result or a null account leaves the user unchanged. state_short_name receives the account's
     * state name.
     */
    private void initLocation(UserProfileBean result, UserBean user) {
        if (result != null) {
            UserProfileAccountBean account = result.getAccount();
            if (account != null) {
                user.setCountry_name(account.getCountry_name());
                user.setCountry(account.getCountry());
                user.setState(account.getState());
                user.setState_name(account.getState_name());
                user.setState_short_name(account.getState_name());
                user.setCity_name(account.getCity());
                user.setZip(account.getZip());
                user.setCountry_i_from(account.getCountry_i_from());
                user.setState_id_i_from(account.getState_id_i_from());
                user.setCity_i_from(account.getCity_i_from());
                user.setZip_i_from(account.getZip_i_from());
            }
        }
    }

    /**
     * The showLoading parameter only decides whether the spinner starts. Switching back to content
     * happens in getGoogleServiceStatus's callbacks or the error paths below.
     */
    private void requestUserInfo(boolean showLoading) {
        if (showLoading) {
            progressCombineView.showLoading();
        }
        // In builds with app_support_luxury_show, the request also passes a levels array;
        // otherwise only the user id is sent. The Call is kept in a field, and each new request
        // overwrites it.
        if (ViewUtils.getBoolean(R.bool.app_support_luxury_show)) {
            String[] levels = {"9"};
            userProfileBeanCall = RestClient.getUserProfile(getUser().getUsr_id(), levels);
        } else {
            userProfileBeanCall = RestClient.getUserProfile(getUser().getUsr_id());
        }

        userProfileBeanCall.enqueue(new CustomCallBack<UserProfileBean>() {

            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean result) {
                // result can be null. The block below is skipped in that case, but
                // CheckHalfPriceEvent and the later steps still run.
                userProfileBean = result;
                if (userProfileBean != null) {
                    initLocation(result, getUser());
                    //请求成功之后处理任务
                    CoinsTaskUtils.getInstance().performCoinsTask(userProfileBean, mContext, "MeFragment");
                    setUpgradeBannerInfo();
                    // isGuest arrives as a string and is parsed with Integer.parseInt, which
                    // throws NumberFormatException on a non-numeric value. An isGuest of "0" also
                    // makes the posted event report isGold as true.
                    getUser().setIsGuest(Integer.parseInt(userProfileBean.getStatus().getIsGuest()));

                    UserGoldServiceEvent userGoldServiceEvent = new UserGoldServiceEvent();
                    getUser().can_trial_subscription = userProfileBean.can_trial_subscription;

                    userGoldServiceEvent.isGold = "0".equals(result.getStatus().getIsGuest());
                    userGoldServiceEvent.isNeedRefreshGoldDay = false;
                    EventUtils.post(userGoldServiceEvent);

                    // Marks every picture in the deleted list as deleted before the profile is
                    // stored on the user. An empty or null list is skipped.
                    if (userProfileBean.getDeleted_pictures() != null && !userProfileBean.getDeleted_pictures().isEmpty()) {
                        for (PictureBean deleted_picture : userProfileBean.getDeleted_pictures()) {
                            deleted_picture.setDeleted(true);
                        }
                    }
                    // Stores the profile on the cached user, copies phone verification when a
                    // status exists, and then persists the user through App.saveUser.
                    getUser().setComplete_profile_info(userProfileBean);
                    if (userProfileBean.getStatus() != null) {
                        getUser().setPhone_verify(userProfileBean.getStatus().getPhoneVerify());
                    }
                    App.saveUser();
                }
                EventUtils.post(new CheckHalfPriceEvent(userProfileBean));
                // The first success starts the background profile service once. On API 26 and
                // later it goes through JobIntentService.enqueueWork, because starting background
                // services directly is restricted there; older versions use startService. It is
                // skipped when the fragment has no activity.
                if (!isRequestMyProfileSuccess) {
                    isRequestMyProfileSuccess = true;
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, RequestMyProfileJobIntentService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            RequestMyProfileJobIntentService.enqueueWork(mActivity, intent);
                        } else {
                            mActivity.startService(intent);
                        }
                    }
                } else {
                    EventUtils.post(new RequestMyProfileSucessEvent(userProfileBean));
                }

                UserProperties.getInstance().setUserProperties(mActivity, result);
                // Only builds with app_has_defer_premium fetch the subscription status that
                // controls the defer rows.
                if (ViewUtils.getBoolean(R.bool.app_has_defer_premium)) {
                    getGoogleServiceStatus();
                }

                setUserInfo();

                showPromoCode();
                // A spark_gold_time above 0 switches the boost countdown to type 2, with
                // gold_boost_max_remain as the ring maximum and spark_gold_time as progress. The
                // loyalty dialog appears only when the current type is still 1. Its message
                // depends on whether a normal boost is running (boosts_time above 0).
                UserProfileBasicsBean basics = result.getDetail().getBasics();
                long spark_gold_time = basics.getSpark_gold_time();
                if (spark_gold_time > 0) {
                    BoostsCountDownUtils boostsCountDownUtils = BoostsCountDownUtils.getInstance();
                    if (boostsCountDownUtils.getBoostType() == 1) {
                        CustomAlertDialog builder = new CustomAlertDialog(mContext)
                                .builder()
                                .setTitle(R.string.a_loyalty_bonus_for_you)
                                .setMsg(basics.getBoosts_time() > 0 ? R.string.gold_boost_msg_in_boost : R.string.gold_boost_msg_not_in_boost)
                                .setPositiveButton(R.string.got_it_upp, null);
                        // Showing a dialog on a finishing or destroyed activity fails, so the
                        // dialog is only shown while the activity is alive.
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            builder.show();
                        }

                    }
                    cpMeProgress.setMaxProgress(ViewUtils.getInteger(R.integer.gold_boost_max_remain));
                    boostsCountDownUtils.setBoostType(2);
                    boostsCountDownUtils.setCurrentProgress(spark_gold_time);
                } else {
                    // With no gold boost, the ring uses the normal boost maximum that viewCreated
                    // also sets.
                    cpMeProgress.setMaxProgress(ViewUtils.getInteger(R.integer.boosts_max_remain));
                }
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                super.onFailure(call, t);
                // A failure that arrives after detach skips the view update, since the fragment no
                // longer has an activity.
                if (mActivity == null) {
                    return;
                }
                progressCombineView.showNetworkError(mNetErrorListener);
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean errorInfo) {
                // errcode "100" only sets isSessionExpired; the retry waits for a ReLoginEvent in
                // getNewSession. Any other error shows a toast when attached and then switches to
                // the network-error view with its retry button.
                if ("100".equals(errorInfo.errcode)) {
                    isSessionExpired = true;
                } else {
                    if (mActivity != null) {
                        ToastUtils.textToast(mActivity, errorInfo.getErrmsg());
                    }
                    progressCombineView.showNetworkError(mNetErrorListener);
                }
            }
        });
    }

    private Call getGoogleServiceStatusCall;

    /**
     * All three outcomes call showContent, so the spinner started by requestUserInfo clears
     * whether the status call succeeds, errors or fails. The Call is kept so onDestroy can cancel
     * it.
     */
    private void getGoogleServiceStatus() {
        getGoogleServiceStatusCall = HttpApiClient.getGoogleServiceStatus(false);
        getGoogleServiceStatusCall.enqueue(new CustomCallBack<GoogleServiceStatusBean>() {
            @Override
            public void onSuccess(Call call, GoogleServiceStatusBean result) {
                if (result != null) {
                    dealWithGoogleServiceStatus(result);
                }
                progressCombineView.showContent();
            }

            @Override
            public void onError(BaseBean errorInfo) {
                progressCombineView.showContent();
            }

            @Override
            public void onFailure(Call<GoogleServiceStatusBean> call, Throwable t) {
                super.onFailure(call, t);
                progressCombineView.showContent();
            }
        });
    }

    /**
     * Only a results value of 1 uses status. Status 2 or 3 shows the seven-day row, status 4 or 5
     * shows the three-day row, and anything else hides both. At most one row is ever visible.
     */
    private void dealWithGoogleServiceStatus(GoogleServiceStatusBean bean) {
        if (bean.getResults() == 1) {
            if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                lnlDeferSevenDay.setVisibility(View.VISIBLE);
                lnlDeferThreeDay.setVisibility(View.GONE);
            } else if (bean.getStatus() == 4 || bean.getStatus() == 5) {
                lnlDeferSevenDay.setVisibility(View.GONE);
                lnlDeferThreeDay.setVisibility(View.VISIBLE);
            } else {
                lnlDeferSevenDay.setVisibility(View.GONE);
                lnlDeferThreeDay.setVisibility(View.GONE);
            }
        } else {
            lnlDeferSevenDay.setVisibility(View.GONE);
            lnlDeferThreeDay.setVisibility(View.GONE);
        }
    }

    private void showPromoCode() {
        // The promo button needs all four conditions: the build flag, promo_code_available equal
        // to 1, no cached promo payment, and a non-gold user. Failing any one hides it.
        if (ViewUtils.getBoolean(R.bool.app_need_show_promo_code)
                && userProfileBean.getStatus().getPromo_code_available() == 1
                && !CacheUtils.getInstance().getPayPromoCodeCache()
                && !App.getUser_2().isGolden()) {
            tvPromoCodeUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvPromoCodeUpgrade.setVisibility(View.GONE);
        }
    }


    /**
     * A user counts as suspended if either the user record or its complete profile has
     * user_suspended set to 1. A null cached user counts as not suspended.
     */
    private boolean isSuspend() {
        UserBean userBean = App.getUser_2();
        return userBean != null && (userBean.getUser_suspended() == 1 || userBean.getComplete_profile_info().getUser_suspended() == 1);
    }

    /**
     * Acts only when this fragment's own request hit the expired-session error. The flag is
     * cleared first, so later ReLoginEvents are ignored. A successful re-login re-requests without
     * a spinner; a failed one shows the retry view.
     */
    @Subscribe
    public void getNewSession(ReLoginEvent event) {
        if (event != null) {
            if (isSessionExpired) {
                isSessionExpired = false;
                if (event.getLoginResult()) {
                    requestUserInfo(false);
                } else {
                    if (progressCombineView != null) {
                        progressCombineView.showNetworkError(mNetErrorListener);
                    }
                }
            }
        }
    }

    /**
     * Hides the host toolbar except in preview mode, removes any tabs, and sets the My Profile
     * title with no left image. mActivity is cast to ToolbarActivity, so the host must be one.
     */
    public void setToolBar(boolean notForce) {
        ToolbarActivity toolbarActivity = (ToolbarActivity) mActivity;
        if (toolbarActivity != null) {

            if (isPreview) {
                toolbarActivity.getToolBar().setVisibility(View.VISIBLE);
            } else {
                toolbarActivity.getToolBar().setVisibility(View.GONE);
            }
            toolbarActivity.removeTab();

            toolbarActivity.setCenterTitle(ViewUtils.getString(R.string.label_my_profile_title));
            toolbarActivity.setLeftImgVisible(View.GONE);

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * constraintSet stays null until initAnimation runs here, so setAnimations depends on this
     * method having run. The first profile request starts before EventBus registration and the
     * listener setup below.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        setToolBar(true);
        requestUserInfo(true);
        EventBus.getDefault().register(this);
        cpMeProgress.setMaxProgress(ViewUtils.getInteger(R.integer.boosts_max_remain));
        myProfileUpgradeBanner.setAutoScrollEnable(true);
        // Each page change rebuilds the dot row with the new page selected.
        myProfileUpgradeBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Tapping the last slide opens the privileges page, and any other slide opens upgrade.
        // Example: with 5 slides, position 4 calls goToAuthority and positions 0 to 3 call
        // goToUpgrade.
        myProfileUpgradeBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                if (position == profileUpgradeBeanList.size() - 1) {
                    goToAuthority();
                } else {
                    goToUpgrade("Me_Upgrade_Premium");
                }
            }
        });
        initAnimation();
        refreshNotice();
    }

    /**
     * Does nothing for users who are already gold, so banner and half-price taps never send a
     * premium user to the purchase flow.
     */
    private void goToUpgrade(String eventId) {
        if (App.getUser_2() != null && App.getUser_2().isGolden()) {
            return;
        }
        IntentUtils.goToUpgrade(mActivity, eventId);

    }

    /**
     * Rebuilds every dot on each call rather than updating one. It returns before any drawing when
     * the fragment has no context. Dots are 10dp wide in app_is_mm builds and 4dp otherwise,
     * always 4dp high, with a 4dp right margin.
     */
    private void createIndicator(int position) {
        if (indicatorImages == null) {
            indicatorImages = new ArrayList<>();
        }
        if (getContext() == null) {
            return;
        }
        indicatorImages.clear();
        lnlIndicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dpToPx(4);
        // On the last page with the boost banner enabled, the row is left empty because it was
        // cleared just above.
        if (bannerSize - 1 == position && needShowBoostBanner) {
            return;
        }
        if (bannerSize > 0) {
            for (int i = 0; i < bannerSize; i++) {
                ImageView imageView = new ImageView(getContext());
                if (getResources().getBoolean(R.bool.app_is_mm)) {
                    imageView.setMaxWidth(ScreenUtils.dip2px(10));
                    imageView.setMinimumWidth(ScreenUtils.dip2px(10));
                } else {
                    imageView.setMaxWidth(ScreenUtils.dip2px(4));
                    imageView.setMinimumWidth(ScreenUtils.dip2px(4));
                }

                imageView.setMaxHeight(ScreenUtils.dip2px(4));
                imageView.setMinimumHeight(ScreenUtils.dip2px(4));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // position is taken modulo bannerSize, so a position past the end still selects a
                // valid dot. Example: bannerSize 3 and position 4 select dot 1.
                if (i == position % bannerSize) {
                    if (getResources().getBoolean(R.bool.app_is_mm)) {
                        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.shape_indicator_selected_mm));
                    } else {
                        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.shape_indicator_selected));
                    }
                } else {
                    if (getResources().getBoolean(R.bool.app_is_mm)) {
                        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.shape_indicator_unselected_mm));
                    } else {
                        imageView.setImageDrawable(ViewUtils.getDrawable(R.drawable.shape_indicator_unselected));
                    }
                }
                indicatorImages.add(imageView);
                lnlIndicator.addView(imageView, layoutParams);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both countdown listeners are registered before the view exists and stay for the
        // fragment's whole life; onDestroy removes them.
        BoostsCountDownUtils.getInstance().registerCountDownListener(getBoostCountDownListener());
        DiscountCountDownUtils.getInstance().registerCountDownListener(getDiscountDownListener());
        super.onCreate(savedInstanceState);
    }

    /**
     * For a remaining time above 0 it shows the ring and banner, updates the text and progress,
     * and swaps the two banner lines whenever the time is a multiple of 5. Example: 125 swaps, 124
     * does not. A time of 0 or less hides both.
     */
    private CountDownListener getBoostCountDownListener() {

        if (countDownListener == null) {
            countDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long time) {
                    if (time > 0) {
                        cpMeProgress.setVisibility(View.VISIBLE);
                        cl_root.setVisibility(View.VISIBLE);

                        if (time % 5 == 0) {
                            setAnimations(changeMark);
                            changeMark = !changeMark;

                        }

                        // The long seconds value is cast to int for formatting, so it assumes the
                        // remaining time fits in an int.
                        tv_boost_countdown.setText(TimeUtils.secToTime((int) time));
                        cpMeProgress.setCurrentProgress(time);
                    } else {
                        cl_root.setVisibility(View.GONE);
                        cpMeProgress.setVisibility(View.GONE);
                    }
                }
            };
        }


        return countDownListener;
    }


    /**
     * Uses ConstraintSet with 0 as the parent id. For true, the countdown row is pinned to the
     * parent's top and bottom to centre it, while the prompt's bottom is tied to the parent's top
     * so it slides up out of view. When the 300ms transition ends, the prompt is re-anchored below
     * the parent's bottom so the next swap brings it in from below. The false branch does the
     * mirror image with the two views swapped.
     */
    private void setAnimations(boolean changeMark) {
        TransitionSet set;
        if (changeMark) {
            constraintSet.clear(tv_boost_prompt.getId(), ConstraintSet.TOP);
            constraintSet.connect(ll_boost_countdown.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.connect(ll_boost_countdown.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            constraintSet.connect(tv_boost_prompt.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.TOP);
            set = new TransitionSet()
                    .addTransition(new AutoTransition())
                    .setDuration(300)
                    .addListener(new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            constraintSet.clear(tv_boost_prompt.getId(), ConstraintSet.BOTTOM);

                            constraintSet.connect(tv_boost_prompt.getId(), ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
                            constraintSet.applyTo(cl_root);

                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {
                        }

                        @Override
                        public void onTransitionPause(Transition transition) {
                        }

                        @Override
                        public void onTransitionResume(Transition transition) {
                        }
                    });
        } else {
            constraintSet.clear(ll_boost_countdown.getId(), ConstraintSet.TOP);
            constraintSet.connect(tv_boost_prompt.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.connect(tv_boost_prompt.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            constraintSet.connect(ll_boost_countdown.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.TOP);
            set = new TransitionSet()
                    .addTransition(new AutoTransition())
                    .setDuration(300)
                    .addListener(new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            constraintSet.clear(ll_boost_countdown.getId(), ConstraintSet.BOTTOM);
                            constraintSet.connect(ll_boost_countdown.getId(), ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
                            constraintSet.applyTo(cl_root);
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {
                        }

                        @Override
                        public void onTransitionPause(Transition transition) {
                        }

                        @Override
                        public void onTransitionResume(Transition transition) {
                        }
                    });
        }
        // beginDelayedTransition must come before applyTo; the transition records the current
        // layout and animates to the constraints applied next.
        TransitionManager.beginDelayedTransition(cl_root, set);
        constraintSet.applyTo(cl_root);
    }


    /**
     * Refreshes the profile without a spinner on every resume, so edits made in other screens
     * appear when the user returns. A page view is logged here as well as in onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserInfo(false);
        final Map<String, String> properties = new HashMap<>();
        properties.put("User State", getUser().isGolden() ? "Premium" : "Standard");
        AnalyticsHelper.logEvent("Me_Me_Page_View", properties);
    }

    /**
     * Takes a snapshot of cl_root's current constraints, which setAnimations then edits and
     * applies.
     */
    private void initAnimation() {
        constraintSet = new ConstraintSet();
        constraintSet.clone(cl_root);
    }

    /**
     * Gold users see the premium mark and no half-price row, and the banner frame is hidden unless
     * needShowBoostBanner is set. Non-gold users see the half-price row instead of the banner only
     * when can_discount is 1, the discount countdown is above 0, the build has the half-price
     * feature, and no half-price payment is cached.
     */
    private void refreshUpgradeState() {
        if (App.getUser_2().isGolden()) {
            ivPremiumIdentify.setVisibility(View.VISIBLE);
            if (!needShowBoostBanner) {
                flProfileUpgradeBanner.setVisibility(View.GONE);
            }
            lnlHalfPrice.setVisibility(View.GONE);
        } else {
            ivPremiumIdentify.setVisibility(View.GONE);
            flProfileUpgradeBanner.setVisibility(View.VISIBLE);

            UserProfileStatusBean status = App.getUser_2().getComplete_profile_info().getStatus();

            if (status.getCan_discount() == 1 && status
                    .getDiscount_countdown() > 0 && ViewUtils.getBoolean(R.bool.has_half_price_activity) && !CacheUtils.getInstance().getPayHalfPriceCache()) {
                lnlHalfPrice.setVisibility(View.VISIBLE);
                flProfileUpgradeBanner.setVisibility(View.GONE);

                // In builds with three-month half price, App.isOneMonthHalfPrice picks the
                // one-month tip image and otherwise the three-month image. Other builds always use
                // the one-month tip.
                if (ViewUtils.getBoolean(R.bool.app_has_three_month_half_price)) {
                    if (App.isOneMonthHalfPrice) {
                        ivHalfTip.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_half_price_tip));
                    } else {
                        ivHalfTip.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_half_three_mon_price_tip));
                    }
                } else {
                    ivHalfTip.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_half_price_tip));
                }
            } else {
                lnlHalfPrice.setVisibility(View.GONE);
                flProfileUpgradeBanner.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Reads boost counts from the cached user, not userProfileBean. With 0 boosts the "boost
     * again" row is hidden. One boost uses the singular text, and n boosts fill the plural format
     * with n (3 gives the times string with 3). The row also hides while a boost is running
     * (boosts_time above 0).
     */
    private void loadBoostData() {

        UserProfileBasicsBean basics = getUser().getComplete_profile_info().getDetail().getBasics();
        if (basics.getBoosts() > 0) {
            if (basics.getBoosts() == 1) {
                tvBoostTip.setText(ViewUtils.getString(R.string.lable_boost_time));
            } else {
                tvBoostTip.setText(String.format(ViewUtils.getString(R.string.lable_boost_times), basics.getBoosts()));
            }
            if (basics.getBoosts_time() > 0) {
                lnlBoostAgain.setVisibility(View.GONE);
            } else {
                lnlBoostAgain.setVisibility(View.VISIBLE);
            }

            // Paint.setFlags replaces all flags, so anti-aliasing is turned back on after the
            // underline is set.
            tvBoostAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvBoostAgain.getPaint().setAntiAlias(true);
        } else {
            lnlBoostAgain.setVisibility(View.GONE);
        }

    }

    public void startBoost() {
        BoostsCountDownUtils boostsCountDownUtils = BoostsCountDownUtils.getInstance();
        // While a gold boost (type 2) is running, a normal boost cannot start; the user gets an
        // explanation dialog and no request is sent.
        if (boostsCountDownUtils.getBoostType() == 2) {
            CustomAlertDialog builder = new CustomAlertDialog(mContext)
                    .builder()
                    .setTitle(R.string.a_loyalty_bonus_for_you)
                    .setMsg(R.string.gold_boost_msg_start_normal_boost)
                    .setPositiveButton(R.string.got_it_upp, null);
            builder.show();
            return;
        }
        openLoadingDialog();

        startBoostCall = RestClient.startBoost();
        startBoostCall.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean result) {
                // On success the local copy is updated without a reload: the boost count drops by
                // one (3 becomes 2) and boosts_time is set to the full boosts_max_remain. The user
                // is then saved before StartBoostEvent is posted.
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts(App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() - 1);
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts_time(ViewUtils.getInteger(R.integer.boosts_max_remain));
                App.saveUser();
                EventUtils.post(new StartBoostEvent());
                new StartBoostSuccessDialog(mActivity).show();
            }

            @Override
            public void onError(BaseBean errorInfo) {

            }

            @Override
            public void onFinish(Call call) {
                // The loading dialog opened before the request is closed in onFinish.
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Boost start and stop elsewhere only change counts and running state, so only the boost rows
     * are redrawn.
     */
    @Subscribe
    public void startBoostEvent(StartBoostEvent event) {
        loadBoostData();
    }

    @Subscribe
    public void stopBoostEvent(StopBoostEvent event) {
        loadBoostData();
    }

    private void openLoadingDialog() {
        // Creates a fresh dialog on each call and keeps only the newest reference.
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    private void closeLoadingDialog() {
        // Cancels only a dialog that is showing, then drops the reference so repeated calls are
        // harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * The ids are strings matched to view ids by the injection library. The handler then
     * dispatches on view.getId() against R.id values, so a renamed view needs both updated.
     */
    @OnClickEvent(ids = {
            "llyoutMyPremium",
            "tvBoostAgain",
            "llyout_buy_boost",
            "llyout_verify",
            "llyout_blogs_moments",
            "iv_edit",
            "sdvPhoto",
            "iv_setting",
            "iv_camera",
            "tvHalfPriceUpgrade",
            "tvBannerUpgrade",
            "lnlWhoFave",
            "clBannerBoost",
            "llAddCoin",
            "ll_buy_coins",
            "tvPromoCodeUpgrade",
            "tvDeferThreeDay",
            "tvDeferSevenDay"
    })
    public void onClickEvent(View view) {

        int id = view.getId();
        // Suspended users cannot boost and nothing is logged. A profile hidden from everyone must
        // first be opened through a confirmation dialog whose action starts the boost. The tap is
        // logged with a timestamp even when the user only sees that dialog.
        if (id == R.id.tvBoostAgain) {
            if (isSuspend()) {
                return;
            }
            if (LockSharedpreferences.getHideToAll(mContext)) {
                CustomAlertDialogUtil.getOpenProfileDialog(mContext, new Runnable() {
                    @Override
                    public void run() {
                        startBoost();
                    }
                }).setMsg(R.string.open_profile_to_use_feature).show();
            } else {
                startBoost();
            }

            final Map<String, String> properties = new HashMap<>();
            String tsStr = TimeUtils.dateToString(new Date(System.currentTimeMillis()));
            properties.put("click_boost_time", tsStr);
            AnalyticsHelper.logEvent("Boost_my_Profile_Boost again", properties);
        } else if (id == R.id.llyoutMyPremium) {
            goToAuthority();
        } else if (id == R.id.llyout_verify) {
            goToVerify();
        } else if (id == R.id.llyout_blogs_moments) {
            goToBlogAndMoment();
        } else if (id == R.id.iv_edit) {
            AnalyticsHelper.logEvent("Me_Edit_Profile_Touch");
            Intent intent = new Intent(mActivity, EditMyProfileActivity.class);
            Bundle bundle = new Bundle();
            // The edit screen receives the current profile serialized in the intent bundle.
            bundle.putSerializable("user_profile", userProfileBean);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.sdvPhoto || id == R.id.iv_camera) {
            goToManagePhoto();
        } else if (id == R.id.iv_setting) {
            goToSetting();
        } else if (id == R.id.tvHalfPriceUpgrade || id == R.id.tvBannerUpgrade) {
            goToUpgrade("Me_Upgrade_Premium");
        } else if (id == R.id.lnlWhoFave) {
            // Opens the connections page titled with the favorited-me label, with the favorited-me
            // and favorite tabs in that order.
            Bundle bundle = new Bundle();
            bundle.putString("toolTitle", getString(R.string.connection_favdme));
            bundle.putStringArray("tabs", new String[]{getString(R.string.connection_favdme), getString(R.string.connection_favorite)});
            openPage("ConnectionActivity", bundle);
            AnalyticsHelper.logEvent("Me_Faved_You_Touch");
        } else if (id == R.id.clBannerBoost) {

        } else if (id == R.id.llAddCoin || id == R.id.ll_buy_coins) {
            CorePageManager.getInstance().openPage(mContext, "MyCoinsActivity", null);
        } else if (id == R.id.tvPromoCodeUpgrade) {
            IntentUtils.goToUpgrade(mActivity, "ME_PROMO_CODE_BTN_TOUCH");
        } else if (id == R.id.tvDeferThreeDay) {
            getThreeDayDefer();
        } else if (id == R.id.tvDeferSevenDay) {
            // Opens the store's subscription management page with ACTION_VIEW; nothing on this
            // screen changes until a DeferSevenDaySuccessEvent arrives.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(intent);
        }
    }


    private Call getThreeDayDeferCall;

    /**
     * On success, the three-day row is swapped for the seven-day row and the success screen opens.
     * Success, error and failure all close the loading dialog. The Call is kept so onDestroy can
     * cancel it.
     */
    private void getThreeDayDefer() {
        openLoadingDialog();
        getThreeDayDeferCall = HttpApiClient.getThreeDayDefer();
        getThreeDayDeferCall.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean result) {
                closeLoadingDialog();
                lnlDeferThreeDay.setVisibility(View.GONE);
                lnlDeferSevenDay.setVisibility(View.VISIBLE);
                Intent intent = new Intent(mActivity, DeferThreeDaySuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(BaseBean errorInfo) {
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                closeLoadingDialog();
            }
        });
    }


    private void goToAuthority() {

        final Map<String, String> properties = new HashMap<>();
        // Users whose last pay way is 2, or who are gold now, go to the privileges page; everyone
        // else goes to the no-purchase page tagged "Never premium". The analytics type then
        // follows android_membership_status: 4 gives auto-on; 3 gives auto-off for gold users and
        // Expired otherwise; 6 gives Grace period for gold users and Expired otherwise; any other
        // value gives Expired.
        if (userProfileBean.getStatus().getLast_payway() == 2 || App.getUser_2().isGolden()) {
            Bundle bundle = new Bundle();
            bundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityDisplayActivity", bundle);
            // Example: last_payway 2, membership status 3 and a user who is not gold now open the
            // privileges page but log "Expired".
            UserProfileStatusBean status = userProfileBean.getStatus();
            int android_membership_status = status.getAndroid_membership_status();
            if (android_membership_status == 4) {
                properties.put("type", "Premium auto-on");
            } else if (android_membership_status == 3) {
                if (App.getUser_2().isGolden()) {
                    properties.put("type", "Premium auto-off");
                } else {
                    properties.put("type", "Expired");
                }

            } else if (android_membership_status == 6) {
                if (App.getUser_2().isGolden()) {
                    properties.put("type", "Grace period");
                } else {
                    properties.put("type", "Expired");
                }
            } else {
                properties.put("type", "Expired");
            }
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("AUTHORITY_PAY_FROM", "ME");
            ActivityUtils.getInstance().openPage(mContext, "AuthorityForNoPurchaseActivity", bundle);

            properties.put("type", "Never premium");
        }
        AnalyticsHelper.logEvent("Me_My_Privilege_Touch", properties);
    }

    private void goToSetting() {
        AnalyticsHelper.logEvent("Me_Settings_Touch");
        openPage("Settings");
    }

    private void goToManagePhoto() {
        AnalyticsHelper.logEvent("Me_Upload_Photo_Touch");
        ActivityUtils.getInstance().switchActivity(mContext, ManagePhotoActivity.class, null);
    }

    private void goToBlogAndMoment() {
        AnalyticsHelper.logEvent("Me_Blogs_Moments_Touch");
        // With the blog menu flag, the combined screen gets the whole profile. Without it, the
        // moments page gets only the profile's user id and opens with FLAG_ACTIVITY_NEW_TASK.
        if (ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)) {
            Intent intent = new Intent(mContext, BlogAndMomentActivity.class);
            intent.putExtra("user_profile", userProfileBean);
            mActivity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity_profile_id", userProfileBean.getAccount().getUsr_id());
            ActivityUtils.getInstance().openPage(mContext, "MomentsActivity", bundle, Intent.FLAG_ACTIVITY_NEW_TASK);

        }
    }

    private void goToVerify() {
        AnalyticsHelper.logEvent("Me_Verifications_Touch");
        Bundle bundle = new Bundle();
        // The verifications page receives the current profile plus a flag marking that it was
        // opened from this tab.
        bundle.putSerializable("user_profile", userProfileBean);
        bundle.putBoolean("EXTRA_VERIFY_FROM_ME", true);
        ActivityUtils.getInstance().openPage(mContext, "VerificationsActivity", bundle);
    }


    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onCreate and viewCreated. The banner is detached, and
        // pending status and defer calls are cancelled so their callbacks do not touch views after
        // destroy.
        if (ViewUtils.getBoolean(R.bool.app_has_boost)) {
            BoostsCountDownUtils.getInstance().unregisterCountDownListener(getBoostCountDownListener());
        }
        DiscountCountDownUtils.getInstance().unregisterCountDownListener(getDiscountDownListener());
        EventBus.getDefault().unregister(this);

        if (myProfileUpgradeBanner != null) {
            myProfileUpgradeBanner.detachBannerView();
        }
        if (getGoogleServiceStatusCall != null) {
            getGoogleServiceStatusCall.cancel();
        }
        if (getThreeDayDeferCall != null) {
            getThreeDayDeferCall.cancel();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onAvatarUpdatedEvent(AvatarUpdatedEvent avatarUpdatedEvent) {
        // Reloads the avatar from the cached user without refetching the whole profile.
        PhotoLoader.setMyAvatar(sdvPhoto, null, true, false);
    }

    @Subscribe
    public void noticeRefreshEvent(NoticeEvent event) {
        // Repaints the three red-point counters from App's cached notice counts.
        if (event != null) {
            refreshNotice();
        }
    }

    @Subscribe
    public void userGoldServiceEvent(UserGoldServiceEvent e) {
        // Refreshes coin and promo views for the new gold state. It then writes last pay way 2 and
        // membership status 4 onto the cached user's status, whatever the event's isGold says.
        setCoinsData();
        showPromoCode();
        App.getUser_2().getComplete_profile_info().getStatus().setLast_payway(2);
        App.getUser_2().getComplete_profile_info().getStatus().setAndroid_membership_status(4);
    }

    @Subscribe
    public void coinsRevealEvent(CoinsRevealEvent e) {
        setCoinsData();
    }

    @Subscribe
    public void noPublicPhotoEvent(NoPublicPhotoEvent e) {
        // Clears photo verification on the in-memory profile and hides the badge; userProfileBean
        // must already be loaded.
        userProfileBean.getVerify_status().setPhoto_verify("0");
        ivVerify.setVisibility(View.GONE);
    }

    @Subscribe
    public void deferThreeDaySuccessEvent(DeferThreeDaySuccessEvent e) {
        // A three-day defer done elsewhere leaves the seven-day option visible here, the same as a
        // local success in getThreeDayDefer.
        lnlDeferThreeDay.setVisibility(View.GONE);
        lnlDeferSevenDay.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void deferSevenDaySuccessEvent(DeferSevenDaySuccessEvent e) {
        // After a seven-day defer neither defer row is offered.
        lnlDeferThreeDay.setVisibility(View.GONE);
        lnlDeferSevenDay.setVisibility(View.GONE);
    }

    public void verifyPromoCodeSuccessEvent(VerifyPromoCodeSuccessEvent event) {
        if (event != null) {
            // Marks the promo code as available on the loaded profile and re-runs the visibility
            // check, which still requires the build flag, no cached payment and a non-gold user.
            userProfileBean.getStatus().setPromo_code_available(1);
            showPromoCode();
        }
    }

    /**
     * While the discount time is above 0, the offer label shows the remaining time formatted by
     * DateUtils. At 0 or less the half-price row is hidden.
     */
    private CountDownListener getDiscountDownListener() {

        if (discountCountDownListener == null) {
            discountCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long time) {
                    if (time > 0) {
                        tvOffer.setText(ViewUtils
                                .getString(R.string.label_offer_ends_in, DateUtils
                                        .convertSecToTimeString(time)));
                    } else {
                        lnlHalfPrice.setVisibility(View.GONE);
                    }
                }
            };
        }


        return discountCountDownListener;
    }

    private void refreshNotice() {
        // Three counters from the cached notice: private-album requests go on the camera icon, new
        // profile comments on the edit icon, and new favorites on the favorited-me label.
        int requested_private_album_count = App.getInstance().cache_noticeBean.getRequested_private_album_count();
        showNumRedPoint(iv_camera, requested_private_album_count);
        int newCommentNums = App.getInstance().cache_noticeBean.getProfile_comments_cnt_new();
        showNumRedPoint(iv_edit, newCommentNums);
        int newFavDmeNums = App.getInstance().cache_noticeBean.getInterested_count().getNew_count();
        showNumRedPoint(tvFavMeRedPoint, newFavDmeNums);

    }

    /**
     * Only stored here; it takes effect the next time setToolBar runs.
     */
    public void setPreview(boolean preview) {
        isPreview = preview;
    }
}
