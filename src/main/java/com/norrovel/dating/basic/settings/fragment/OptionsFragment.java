/*
 * Builds the settings options list, where each row's visibility depends on boolean resources, the
 * user's gold status and whether the account is suspended. viewCreated registers the fragment on
 * the event bus, applies the upgrade and resource-driven visibility, and then the suspended
 * layout. UserGoldServiceEvent and UserSuspendedEvent later reapply parts of that until onDestroy
 * unregisters. Clicks go through onClickEvent. Most of them ask the OnPageChangeListener to change
 * pages with 257 as the first argument; the rest open the upgrade, wink settings, purchase,
 * rate-us or sign-out flows.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.activity.WinkSettingsActivity;
import com.norrovel.dating.basic.settings.dialog.EnterPasswordDialog;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.config.PageConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.event.UserSuspendedEvent;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.payment.PaymentService;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.RateUsUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyTextView;
import com.facebook.login.LoginManager;

import org.greenrobot.eventbus.Subscribe;

public class OptionsFragment extends BaseFragment implements PageConfig {
    @BindViewById
    private BeautyTextView btvDST;
    @BindViewById
    private View btvAccountChange;
    @BindViewById
    private BeautyTextView btvPasswordChange;
    @BindViewById
    private BeautyTextView btvPrivacy;
    @BindViewById
    private View btvSusPendFeedback;
    @BindViewById
    private View btvSignOut;
    /**
     * Holds the rows that are hidden as a group while the user is suspended.
     */
    @BindViewById
    private LinearLayout lnlNormalSettings;

    @BindViewById
    private BeautyTextView btvFAQ;
    @BindViewById
    private ConstraintLayout ll_upgrade_boost;
    @BindViewById
    private BeautyTextView btvRateUs;
    @BindViewById
    private BeautyTextView btvPurchases;
    @BindViewById
    private BeautyTextView btvWinkSettings;

    @BindViewById
    private View ll_upgrade;
    @BindViewById
    private View ll_boost;
    @BindViewById
    private View rl_gold;
    @BindViewById
    private View rl_boosting;
    @BindViewById
    private View rl_booststart;
    @BindViewById
    private TextView tv_boost_number;
    @BindViewById
    private TextView tvUpgradeToPremium;
    @BindViewById
    private TextView tv_boost_time;
    @BindViewById
    private View vUpgradeDivide;

    private CustomProgressDialog mLoadingDialog = null;
    /**
     * Must be set through setListener before any page-changing click, since onClickEvent and
     * onFeedbackBtnClick call it without a null check.
     */
    protected OnPageChangeListener mListener;
    /**
     * Computed once when the fragment is built, from the user App.getUser_2() holds at that
     * moment. The user counts as suspended if either the top-level flag or the complete-profile
     * flag is 1; for example, 0 and 1 gives true. Only onUserSuspendedEvent refreshes it.
     */
    protected boolean isUserSuspended = App.getUser_2().getUser_suspended() == 1 || App.getUser_2().getComplete_profile_info().getUser_suspended() == 1;

    public void setListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_options, container, false);

    }

    @Override
    protected void viewCreated(View parent, Bundle savedInstanceState) {
        EventUtils.registerEventBus(this);
        initUpgradeView();
        // Rows that may be missing from a given layout are null-checked; btvPrivacy and
        // lnlNormalSettings are used without a check.
        if (btvDST != null) {
            if (ViewUtils.getBoolean(R.bool.app_has_dating_advice_and_safety_tips)) {
                btvDST.setVisibility(View.VISIBLE);
            } else {
                btvDST.setVisibility(View.GONE);
            }
        }
        if (btvFAQ != null) {
            if (ViewUtils.getBoolean(R.bool.setting_options_need_faq)) {
                btvFAQ.setVisibility(View.VISIBLE);
            } else {
                btvFAQ.setVisibility(View.GONE);
            }
        }
        ViewUtils.getBoolean(R.bool.is_friend);
        if (!ViewUtils.getBoolean(R.bool.app_need_privacy)) {
            btvPrivacy.setVisibility(View.GONE);
        }
        // When the sign-out row is a BeautyTextView, it also shows the username.
        if (App.getUser_2() != null && btvSignOut instanceof BeautyTextView) {
            ((BeautyTextView) btvSignOut).showContent(App.getUser_2().getUsername(), false, true);
        }

        setUserSuspended();
    }

    //如果可以获得用户信息，并且用户已经成为vip用户，或者是App不需要显示vip
    private void initUpgradeView() {
        if (btvPurchases != null) {
            if (ViewUtils.getBoolean(R.bool.can_click_seek)) {
                btvPurchases.setVisibility(View.VISIBLE);
            } else {
                btvPurchases.setVisibility(View.GONE);
            }
        }
        // Gold users lose the upgrade row, the gold row and the divider. Other users see the
        // upgrade row, and see the divider only when setting_options_need_upgrade is true. The
        // gold row is hidden in both branches.
        if (App.getUser_2() != null && App.getUser_2().isGolden()) {//vip用户
            ll_upgrade.setVisibility(View.GONE);
            rl_gold.setVisibility(View.GONE);
            if (vUpgradeDivide != null) {
                vUpgradeDivide.setVisibility(View.GONE);
            }
        } else {
            ll_upgrade.setVisibility(View.VISIBLE);
            rl_gold.setVisibility(View.GONE);
            if (ViewUtils.getBoolean(R.bool.setting_options_need_upgrade)) {
                if (vUpgradeDivide != null) {
                    vUpgradeDivide.setVisibility(View.VISIBLE);
                }
            } else {
                if (vUpgradeDivide != null) {
                    vUpgradeDivide.setVisibility(View.GONE);
                }
            }
        }

        // Applied after the branch above, so app_has_gold being false hides the divider even for a
        // non-gold user with setting_options_need_upgrade true.
        if (!ViewUtils.getBoolean(R.bool.app_has_gold)) {
            if (vUpgradeDivide != null) {
                vUpgradeDivide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A suspended user gets the suspend-feedback row (when present), while lnlNormalSettings and
     * account change are hidden; an active user gets the reverse for those three.
     */
    protected void setUserSuspended() {
        lnlNormalSettings.setVisibility(isUserSuspended ? View.GONE : View.VISIBLE);
        if (btvAccountChange != null) {
            btvAccountChange.setVisibility(isUserSuspended ? View.GONE : View.VISIBLE);
        }
        if (btvSusPendFeedback != null) {
            btvSusPendFeedback.setVisibility(isUserSuspended ? View.VISIBLE : View.GONE);
        }
        if (isUserSuspended) {

            // In the suspended state, sign-out gets a full-width layout 50 dp tall with a 1 px
            // bottom margin; dip2px converts the height for the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 50));
            params.bottomMargin = 1;
            btvSignOut.setLayoutParams(params);
            if (btvSignOut instanceof BeautyTextView) {
                ((BeautyTextView) btvSignOut).setBackgroundType(5);
            }
        }
    }

    @OnClickEvent(ids = {"ll_upgrade", "btvNotification", "btvPrivacy", "btvEmailChange",
            "btvPasswordChange", "btvFeedback", "btvDST", "btvFAQ", "btvAccountChange", "btvWinkSettings", "btvBlockList", "btvSignOut", "btvAbout", "btvPurchases", "btvPromoCode", "btvRateUs", "btvSusPendFeedback"})
    public void onClickEvent(View view) {
        // Ignores clicks while no activity is attached, and repeated clicks that
        // ViewUtils.isFastClick reports as too fast.
        if (mActivity == null) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        // Branches compare view ids. Each in-settings navigation passes 257 as the first argument
        // and a different page number as the second.
        if (viewId == R.id.ll_upgrade) {
            IntentUtils.goToUpgrade(mActivity, "Setings_Upgrade");
        } else if (viewId == R.id.btvNotification) {
            mListener.onPageChange(257, 258);
        } else if (viewId == R.id.btvPrivacy) {
            mListener.onPageChange(257, 260);
        } else if (viewId == R.id.btvEmailChange) {
            mListener.onPageChange(257, 263);
        } else if (viewId == R.id.btvPasswordChange) {
            mListener.onPageChange(257, 262);
        } else if (viewId == R.id.btvWinkSettings) {
            startActivity(new Intent(mContext, WinkSettingsActivity.class));
        } else if (viewId == R.id.btvFeedback || viewId == R.id.btvSusPendFeedback) {
            onFeedbackBtnClick();
        } else if (viewId == R.id.btvDST) {
            // Gold users open page 274 with extra_target_page 279 in the bundle; other users are
            // sent to the upgrade flow tagged "Setings_Dating_Advice".
            if (App.getUser_2().isGolden()) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("extra_target_page", 279);
                mListener.onPageChange(257, 274, mBundle);
            } else {
                IntentUtils.goToUpgrade(mActivity, "Setings_Dating_Advice");
            }
        } else if (viewId == R.id.btvFAQ) {
            mListener.onPageChange(257, 277);
        } else if (viewId == R.id.btvAccountChange) {
            // Page 264 opens only after EnterPasswordDialog reports success. The entered password
            // travels in the bundle under EXTRA_ENTER_PASSWORD, and a failed check does nothing
            // here.
            EnterPasswordDialog enterPasswordDialog = new EnterPasswordDialog(mContext);
            enterPasswordDialog.setOnValidatePasswordResult(new EnterPasswordDialog.OnValidatePasswordResult() {
                @Override
                public void onSuccess(String password) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("EXTRA_ENTER_PASSWORD", password);
                    mListener.onPageChange(257, 264, mBundle);
                }

                @Override
                public void onFailed() {

                }
            });
            enterPasswordDialog.show();
        } else if (viewId == R.id.btvBlockList) {
            mListener.onPageChange(257, 259);
        } else if (viewId == R.id.btvSignOut) {
            doSignOut();
        } else if (viewId == R.id.btvAbout) {
            mListener.onPageChange(257, 261);
        } else if (viewId == R.id.btvPurchases) {
            openPage("Purchase");
        } else if (viewId == R.id.btvRateUs) {
            RateUsUtil.showRateUsDialog(mContext, getString(R.string.rate_us_in_the_google_play),
                    getString(R.string.mason_app_name));
        }
    }

    /**
     * Shared by btvFeedback and btvSusPendFeedback; it is protected, so subclasses may override
     * where feedback goes.
     */
    protected void onFeedbackBtnClick() {
        mListener.onPageChange(257, 276);
    }

    //注销账户
    protected void doSignOut() {
        // The dialog closes on an outside touch or on cancel; only the positive button acts.
        final CustomAlertDialog confirmDialog = new CustomAlertDialog(getActivity());
        confirmDialog.builder()
                .setCanceledOnTouchOutside(true)
                .setTitle(R.string.logout_dialog_title)
                .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.btn_sign_out, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        PaymentService paymentService = Utils.getPaymentService();
                        // A pending payment blocks sign-out: a tips dialog is shown, the payment
                        // service's startSetup is called, and the user stays logged in.
                        if (paymentService != null && paymentService.isUnhandPayment()) {
                            showPayingTipsDialog(R.string.tips_paying);
                            paymentService.startSetup();
                        } else {
                            // Otherwise the Facebook login session is cleared and the IM
                            // connection closed before Utils.logout runs with the bundle flags
                            // disabilitySplash true and target_tab 1.
                            LoginManager.getInstance().logOut();
                            RestClient.closeIMConnection();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("disabilitySplash", true);
                            bundle.putInt("target_tab", 1);
                            Utils.logout(mContext, bundle, "Login", true);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in viewCreated; after this the @Subscribe methods stop
        // receiving events.
        EventUtils.unregisterEventBus(this);
    }

    /**
     * 显示订阅或者支付中提示弹出框
     */
    protected void showPayingTipsDialog(int resId) {
        // Passes this fragment as the OK button's listener rather than an anonymous one.
        new CustomAlertDialog(mContext).builder()
                .setMsg(resId)
                .setPositiveButton(R.string.label_ok, this)
                .show();
    }

    @Subscribe
    public void updateStatus(UserGoldServiceEvent event) {
        // Reapplies initUpgradeView's gold and non-gold branches using the event's isGold flag
        // instead of the cached user.
        if (event.isGold) {
            ll_upgrade.setVisibility(View.GONE);
            rl_gold.setVisibility(View.GONE);
            vUpgradeDivide.setVisibility(View.GONE);
        } else {
            if (ViewUtils.getBoolean(R.bool.setting_options_need_upgrade)) {
                vUpgradeDivide.setVisibility(View.VISIBLE);
            } else {
                vUpgradeDivide.setVisibility(View.GONE);
            }
            ll_upgrade.setVisibility(View.VISIBLE);
            rl_gold.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onUserSuspendedEvent(UserSuspendedEvent event) {
        // Reads the suspension flags again from the current user with the same two-flag rule as
        // the field initializer, then invalidates the options menu and reapplies setUserSuspended.
        final UserBean userBean = App.getUser_2();
        isUserSuspended = userBean.getUser_suspended() == 1 || userBean.getComplete_profile_info().getUser_suspended() == 1;

        mActivity.invalidateOptionsMenu();
        setUserSuspended();
    }
}
