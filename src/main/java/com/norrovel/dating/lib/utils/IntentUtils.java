/*
 * Opens app screens by page name through ActivityUtils, filling a Bundle with the extras each
 * screen reads. The profile overloads fill in defaults (keepProfileAfterBlock false, requestCode
 * -1, empty openPageFrom) and funnel into the six-argument toUserProfile. That method sends the
 * signed-in user to MeProfileActivity and anyone else to TransparentUserProfileActivity via
 * page2UserProfile, and the extraShow overload applies the same rule with its own fresh Bundle.
 * The boost and upgrade helpers choose between a dialog and a payment page using the boost type,
 * the hide-to-all preference and the user's discount status.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;

public class IntentUtils {

    /**
     * 进入用户wink profile页面
     */
    public static void toUserProfile(Context activity, UserProfileItemBean bean) {
        toUserProfile(activity, bean, false);
    }

    /**
     * Passes the caller's Bundle through; page2UserProfile writes its extras into that same object
     * rather than a new one.
     */
    public static void toUserProfile(Context activity, UserProfileItemBean bean, Bundle savedInstanceState){
        toUserProfile(activity,bean,savedInstanceState,false);
    }

    public static void toUserProfile(Context activity, UserProfileItemBean bean, String openPageFrom) {
        toUserProfile(activity, bean, false, openPageFrom);
    }

    /**
     * 进入用户wink profile页面
     *
     * @param keepProfileAfterBlock 当前个人信息页面被屏蔽后，是否继续保留
     */
    public static void toUserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock) {
        toUserProfile(activity, bean, keepProfileAfterBlock, -1, "");
    }

    public static void toUserProfile(Context activity, UserProfileItemBean bean, Bundle savedInstanceState,boolean keepProfileAfterBlock){
        toUserProfile(activity,bean,savedInstanceState,keepProfileAfterBlock,-1,"");
    }

    public static void toUserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock, String openPageFrom) {
        toUserProfile(activity, bean, keepProfileAfterBlock, -1, openPageFrom);
    }

    public static void toUserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock, int requestCode) {
        toUserProfile(activity, bean, keepProfileAfterBlock, requestCode, "");
    }

    public static void toUserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock, int requestCode, String openPageFrom) {
        toUserProfile(activity, bean, null, keepProfileAfterBlock, requestCode, openPageFrom);
    }

    /**
     * 进入用户wink profile页面
     *
     * @param keepProfileAfterBlock 当前个人信息页面被屏蔽后，是否继续保留
     * @param requestCode           为-1时不带requestCode打开页面
     */
    public static void toUserProfile(Context activity, UserProfileItemBean bean, Bundle savedInstanceState, boolean keepProfileAfterBlock, int requestCode, String openPageFrom) {
        // A null bean or empty usr_id makes the call a silent no-op. A missing Bundle is replaced
        // by an empty one so the key lookup below cannot fail.
        if (bean != null && !TextUtils.isEmpty(bean.getUsr_id())) {
            if (savedInstanceState == null){
                savedInstanceState = new Bundle();
            }
            String openFrom = savedInstanceState.getString("User profile_Page_View");
            // Example: with OPEN_FROM_PREVIEW stored under this key and openPageFrom empty,
            // page2UserProfile leaves the key as it is, so the opened page still sees the preview
            // marker.
            if (!TextUtils.isEmpty(openFrom) && openFrom.equals("OPEN_FROM_PREVIEW")) {//如果是预览自己的profile.跳转到别人Activity显示
                page2UserProfile(activity, bean, keepProfileAfterBlock, requestCode, openPageFrom, savedInstanceState);
            }else{
                // The signed-in user's own id opens MeProfileActivity with no extras and no
                // request code, ignoring every other argument.
                if (App.getUser_2().getUsr_id().equals(bean.getUsr_id())) {
                    ActivityUtils.getInstance().openPage(activity, "MeProfileActivity");
                    return;
                }
                page2UserProfile(activity, bean, keepProfileAfterBlock, requestCode, openPageFrom, savedInstanceState);
            }
        }
    }

    /**
     * Adds the extras to the given Bundle, so any keys already in it travel along; only a
     * non-empty openPageFrom overwrites the stored page-view key.
     */
    private static void page2UserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock, int requestCode, String openPageFrom, Bundle bundle) {
        if (!TextUtils.isEmpty(openPageFrom))
            bundle.putString("User profile_Page_View", openPageFrom);
        bundle.putBoolean("keepProfileAfterBlock", keepProfileAfterBlock);
        bundle.putSerializable("user_profile", bean);
        // -1 is the sentinel for opening without a request code; any other value is passed through
        // as the request code.
        if (requestCode == -1)
            ActivityUtils.getInstance().openPage(activity, "TransparentUserProfileActivity", bundle);
        else
            ActivityUtils.getInstance().openPage(activity, "TransparentUserProfileActivity", bundle, requestCode);
    }

    /**
     * 进入用户wink profile页面
     *
     * @param keepProfileAfterBlock 当前个人信息页面被屏蔽后，是否继续保留
     * @param requestCode           为-1时不带requestCode打开页面
     * @param extraShow             当前页面是否需要展示Wink按钮。true展示.
     */
    public static void toUserProfile(Context activity, UserProfileItemBean bean, boolean keepProfileAfterBlock, int requestCode, String openPageFrom, boolean extraShow) {
        // Unlike the Bundle overload there is no preview path, so the own-id check always applies
        // here.
        if (bean != null && !TextUtils.isEmpty(bean.getUsr_id())) {
            if (App.getUser_2().getUsr_id().equals(bean.getUsr_id())) {
                ActivityUtils.getInstance().openPage(activity, "MeProfileActivity");
                return;
            }

            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(openPageFrom)) {
                bundle.putString("User profile_Page_View", openPageFrom);
            }
            bundle.putBoolean("keepProfileAfterBlock", keepProfileAfterBlock);
            // needShowWink is written only when true, so otherwise the opened page finds the key
            // absent rather than false.
            if (extraShow) {
                bundle.putBoolean("needShowWink", extraShow);
            }
            bundle.putSerializable("user_profile", bean);
            if (requestCode == -1) {
                ActivityUtils.getInstance().openPage(activity, "TransparentUserProfileActivity", bundle);
            } else {
                ActivityUtils.getInstance().openPage(activity, "TransparentUserProfileActivity", bundle, requestCode);
            }
        }
    }

    /**
     * 进入聊天界面
     */
    public static void toChat(Context activity, String userId, String fromPage) {
        // If no MessageManager is available the call does nothing.
        MessageManager messageManager = Utils.getMessageManager();
        if (messageManager != null) {
            messageManager.openChat(activity, userId, fromPage);
        }
    }

    public static void toBuyBoost(Activity activity, String openFrom) {
        toBuyBoost(activity, openFrom, null);
    }


    /**
     * A null activity returns at once. Boost type 2 only shows an informational dialog, whose
     * button has no listener, and never opens the purchase page.
     */
    public static void toBuyBoost(Activity activity, String openFrom, Runnable callBack) {
        if (activity == null) {
            return;
        }

        if (BoostsCountDownUtils.getInstance().getBoostType() == 2) {
            new CustomAlertDialog(activity).builder().setTitle(R.string.a_loyalty_bonus_for_you).setMsg(R.string.gold_boost_msg_start_normal_boost).setPositiveButton(R.string.got_it_upp, null).show();
            return;
        }

        // When the hide-to-all preference is set, a dialog is shown instead of the page. The
        // Runnable handed to it is the caller's callBack, or a default that opens BuyBoostActivity
        // exactly as the else branch does.
        if (LockSharedpreferences.getHideToAll(activity)) {
            Runnable runnable;
            if (callBack == null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("BUY_BOOST_FROM", openFrom);
                        // Both purchase paths use request code 10001, so a result handler sees the
                        // same code either way.
                        ActivityUtils.getInstance().openPageForResult(activity, "BuyBoostActivity", bundle, 10001);
                    }
                };
            } else {
                runnable = callBack;
            }
            CustomAlertDialogUtil.getOpenProfileDialog(activity, runnable)
                    .setMsg(R.string.open_profile_to_use_feature)
                    .show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("BUY_BOOST_FROM", openFrom);
            ActivityUtils.getInstance().openPageForResult(activity, "BuyBoostActivity", bundle, 10001);
        }
    }

    public static void goToUpgrade(Context activity, String openFrom, String bannerIndex) {
        goToUpgrade(activity, openFrom, bannerIndex, null, null, false);
    }

    /**
     * Avatar and gender may be null and are stored as given.
     */
    public static void goToUpgrade(Context activity, String openFrom, String bannerIndex, String opponentShowAvatar, String opponentGener, boolean isFromMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("masonPayItFrom", openFrom);
        bundle.putBoolean("PAYMENT_IS_FROM_MESSAGE", isFromMessage);
        bundle.putString("PAYMENT_INTENT_AVATAR", opponentShowAvatar);
        bundle.putString("PAYMENT_INTENT_GENDER", opponentGener);
        // The status is read without null checks, so the signed-in user's complete profile info
        // must already be loaded.
        UserProfileStatusBean status = App.getUser_2().getComplete_profile_info().getStatus();
        // The half-price path needs all four checks to pass: can_discount is 1, the countdown is
        // above 0, the has_half_price_activity resource is true, and the half-price cache flag is
        // false. Example: can_discount 1 with countdown 0 falls through to the promo check.
        if (status.getCan_discount() == 1
                && status.getDiscount_countdown() > 0
                && ViewUtils.getBoolean(R.bool.has_half_price_activity)
                && !CacheUtils.getInstance().getPayHalfPriceCache()
                ) {
            // This flag chooses between two pages. One is the Upgrade page marked with
            // PAYMENT_HAS_HALF_PRICE plus the banner index; the other is the separate
            // HalfPricePayment page, which gets no banner index.
            if (App.openNewHalfPricePage) {
                bundle.putBoolean("PAYMENT_HAS_HALF_PRICE", true);

                bundle.putString("PAYMENT_BANNER_INDEX", bannerIndex);
                ActivityUtils.getInstance().openPage(activity, "Upgrade", bundle);
            } else {
                ActivityUtils.getInstance().openPage(activity, "HalfPricePayment", bundle);
            }
        } else if (status.getPromo_code_available() == 1) {
            // Half price takes priority; promo availability (1) is checked only when the
            // half-price test fails.
            bundle.putBoolean("PAYMENT_HAS_PROMO_CODE", true);

            bundle.putString("PAYMENT_BANNER_INDEX", bannerIndex);
            ActivityUtils.getInstance().openPage(activity, "Upgrade", bundle);
        } else {
            // Default path: Upgrade with only the common extras and the banner index.
            bundle.putString("PAYMENT_BANNER_INDEX", bannerIndex);
            ActivityUtils.getInstance().openPage(activity, "Upgrade", bundle);
        }
    }

    public static void goToUpgrade(Context activity, String openFrom) {
        // Defaults the banner index to PAYMENT_BANNER_INDEX_MESSAGE, and avatar and gender to
        // null.
        goToUpgrade(activity, openFrom, "PAYMENT_BANNER_INDEX_MESSAGE");
    }

    public static void goToUpgradeWithIcon(Context activity) {
        ActivityUtils.getInstance().openPage(activity, "PaymentWithCoinsActivity");
    }

    public static void goToBuyIcon(Context activity) {
        ActivityUtils.getInstance().openPage(activity, "BuyIconActivity");
    }
}
