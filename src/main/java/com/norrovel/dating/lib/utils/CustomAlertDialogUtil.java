/*
 * Static factories that build CustomAlertDialog instances for upgrade prompts, unblocking a
 * member, a hidden profile and a blocked wink, and return them without calling show. openProfile
 * sends a privacy change to the server and, on success, clears the local hide flags, posts
 * OpenProfileEvent and runs the caller's Runnable. getOpenProfileDialog's positive button calls
 * openProfile. Several click handlers cast the given context to BaseActivity, so those dialogs
 * need a BaseActivity context, or the click throws ClassCastException.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.OpenProfileEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;

import retrofit2.Call;

public class CustomAlertDialogUtil {


    /**
     * Delegates with paySource fixed to "PAYMENT_BANNER_INDEX_MESSAGE".
     */
    public static CustomAlertDialog getGoldenUpgradeDialog(final Context context, String title, String message, final String eventName
            , boolean isSinglePostiveButton) {
        return getGoldenUpgradeDialog(context, title, message, eventName, isSinglePostiveButton, "PAYMENT_BANNER_INDEX_MESSAGE");
    }

    /**
     * The eventName analytics event is logged when the dialog is built, not when it is shown or
     * clicked.
     */
    public static CustomAlertDialog getGoldenUpgradeDialog(final Context context, String title, final String message, final String eventName
            , boolean isSinglePostiveButton, final String paySource) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.builder()
                .setCanceledOnTouchOutside(true)
                .setIconSize(ScreenUtils.dip2px(context, 100), ScreenUtils.dip2px(context, 100))
                .setIsThemeSingleButton(!isSinglePostiveButton)
                .setTitle(title).setMsg(message)
                .setPositiveButton(R.string.label_UPGRADE, isSinglePostiveButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goToUpgrade((BaseActivity) context, eventName, paySource);
                    }
                });
        if (isSinglePostiveButton) {
            dialog.setNegativeButton(R.string.label_cancel, isSinglePostiveButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsHelper.logEvent(eventName);
        }

        return dialog;
    }


    /**
     * This overload differs from the one above by an int button label. It always uses the golden
     * icon and one themed button. With eventName "X", "X" is logged at build time and "X_ENTER" on
     * click.
     */
    public static CustomAlertDialog getGoldenUpgradeDialog(final Context context, String title, final String message, final String eventName
            , final int sureStringResId, final String paySource) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.builder()
                .setCanceledOnTouchOutside(true)
                .setIcon((ViewUtils.getDrawable(R.drawable.golden_icon)))
                .setIsThemeSingleButton(true)
                .setIconSize(ScreenUtils.dip2px(context, 100), ScreenUtils.dip2px(context, 100))
                .setSinglePostiveBackground(ViewUtils.getDrawable(R.drawable.alertdialog_theme_selector))
                .setSinglePostiveTextColor(R.color.white)
                .setTitle(title).setMsg(message)
                .setPositiveButton(sureStringResId, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goToUpgrade((BaseActivity) context, eventName, paySource);
                        AnalyticsHelper.logEvent(eventName + "_ENTER");
                    }
                });
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsHelper.logEvent(eventName);
        }
        return dialog;
    }


    public static CustomAlertDialog getUnblockedDialog(Context context, View.OnClickListener positiveOnClickListener) {
        CustomAlertDialog unblockedDialog;
        unblockedDialog = new CustomAlertDialog(context);
        unblockedDialog.builder().setTitle(R.string.member_blocked_by_you).setMsg(R.string.you_must_unblock_this_user)
                .setIsThemeSingleButton(true)
                .setCanceledOnTouchOutside(true).setPositiveButton(R.string.unblock_member, positiveOnClickListener);
        // Applied after the builder chain, so the message text ends up in normal style whatever
        // style the builder set.
        unblockedDialog.getMsgTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return unblockedDialog;
    }

    public static CustomAlertDialog getOpenProfileDialog(final Context context, final Runnable runnable) {
        CustomAlertDialog profile_hideDialog;
        profile_hideDialog = new CustomAlertDialog(context);
        profile_hideDialog.builder().setTitle(R.string.Your_profile_is_hidden).setMsg(R.string.open_profile_to_use_feature)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton(R.string.title_MAYBE_LATER, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton(R.string.unhide_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's Runnable only runs once the server confirms the profile is open,
                // not when this button is tapped.
                openProfile(context, runnable);
            }
        });
        return profile_hideDialog;
    }

    public static CustomAlertDialog getBlockWinkDialog(final Context context, final UserProfileItemBean userProfileItemBean) {
        CustomAlertDialog getBlockWinkDialog;
        getBlockWinkDialog = new CustomAlertDialog(context);
        getBlockWinkDialog.builder().setTitle(R.string.Your_block_wink_message).setMsg(R.string.block_wink_message_use_feature)
                .setIsThemeSingleButton(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("1".equals("" + App.getUser_2().getIsGuest()) ? R.string.block_message : R.string.gold_block_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals("" + App.getUser_2().getIsGuest())) {
                            IntentUtils.goToUpgrade((BaseActivity) context, "message_wink_upgrade");
                        } else {
                            IntentUtils.toChat(context, userProfileItemBean.getUsr_id(), "Blocked_Wink");
                        }
                    }
                });
        return getBlockWinkDialog;
    }

    public static void openProfile(final Context mContext, final Runnable runnable) {
        final CustomProgressDialog pDialog;
        // The progress dialog exists only for a BaseActivity context and is shown only if that
        // activity is not finished. Otherwise pDialog is null, and that null is what every
        // callback passes to Utils.cancelDialog.
        if (mContext instanceof BaseActivity) {
            pDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            if (!((BaseActivity) mContext).isFinished())
                pDialog.show();
        } else {
            pDialog = null;
        }
        // Each callback first cancels the progress dialog so it never stays on screen. Server
        // errors toast errmsg only when it is non-empty, while transport failures toast the fixed
        // network-disconnected string.
        RestClient.changeProfilePrivacy(FieldTypeUtils.ProfilePrivacyType.OnlyFavoriteCanSee.toString(), "0").enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onError(BaseBean baseBean) {
                Utils.cancelDialog(pDialog);
                if (!TextUtils.isEmpty(baseBean.getErrmsg())) {
                    ToastUtils.textToast(baseBean.getErrmsg());
                }
            }

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean dataBean) {
                Utils.cancelDialog(pDialog);
                // Both local hide flags are stored as false before OpenProfileEvent is posted and
                // before the Runnable runs, so anything that reads the preferences afterward sees
                // the profile as open.
                LockSharedpreferences.saveHideToAll(mContext, false);
                LockSharedpreferences.saveShowtofavoriteonly(mContext, false);
                EventUtils.post(new OpenProfileEvent());
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                Utils.cancelDialog(pDialog);
                ToastUtils.textToast(R.string.network_disconnected);
            }
        });
    }


}
