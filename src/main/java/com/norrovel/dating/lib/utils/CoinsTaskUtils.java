/*
 * A singleton that decides, from the current user's profile and coin-task status, whether to pop
 * up free-coin dialogs. Callers use a performCoinsTask overload, which fetches the profile first
 * when none is given. Control then passes to showCoinsRelatedDialog, which runs a chain of
 * early-return checks, refreshes the cached like/wink counts and per-use coin costs, and may show
 * a verify-photo dialog, a task-complete dialog, or both. The two cost fields live on the shared
 * instance: upDateTaskCount overwrites them from server settings and the getters read them.
 * Dialogs only appear on an Activity that is not finishing or destroyed.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.CoinsCompletionStatusBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.FreeCoinsRelatedDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;

import java.util.HashMap;

import retrofit2.Call;

public class CoinsTaskUtils {

    public static final int LIKE_MAX_COUNT = 10;
    public static final int WINK_MAX_COUNT = 5;
    /**
     * Default coin costs per use, kept until a status with a countdown other than empty or "0" and
     * a setting array of at least five entries replaces them in upDateTaskCount.
     */
    private int singleViewMeConsumptionCount = 10;
    private int singleLikeMeConsumptionCount = 15;

    public int getSingleViewMeConsumptionCount() {
        return singleViewMeConsumptionCount;
    }

    public int getSingleLikeMeConsumptionCount() {
        return singleLikeMeConsumptionCount;
    }

    /**
     * The JVM initializes this holder class, and so creates the single instance, only when
     * getInstance first touches it.
     */
    private static class ResourceHolder {
        private static CoinsTaskUtils ackMessageObservable = new CoinsTaskUtils();
    }


    public static CoinsTaskUtils getInstance() {
        return ResourceHolder.ackMessageObservable;
    }

    // userProfileBean 为空时先请求用户信息
    public void performCoinsTask(UserProfileBean userProfileBean, final Context mContext) {
        if (mContext == null) {
            return;
        }
        if (userProfileBean == null) {
            // The profile of the logged-in user is fetched asynchronously, so the dialog decision
            // happens later in onSuccess; a null body shows nothing and an error shows the
            // server's message as a toast.
            RestClient.getUserProfile(App.getUser_2().getUsr_id()).enqueue(new CustomCallBack<UserProfileBean>() {

                @Override
                public void onSuccess(Call<UserProfileBean> call, UserProfileBean uProfileBean) {
                    if (uProfileBean != null) {
                        showCoinsRelatedDialog(uProfileBean, mContext, null);
                    }
                }

                @Override
                public void onError(BaseBean baseBean) {
                    ToastUtils.textToast(mContext, baseBean.getErrmsg());
                }
            });
        } else {
            showCoinsRelatedDialog(userProfileBean, mContext, null);
        }
    }

    // membershipPageFrom 为 MeFragment 时，要比对认证照片的状态，来决定弹窗类型
    public void performCoinsTask(UserProfileBean userProfileBean, final Context mContext, final String membershipPageFrom) {
        if (mContext == null) {
            return;
        }
        if (userProfileBean == null) {
            // Same flow as the two-argument overload, except that membershipPageFrom is carried
            // into the callback so the verify-photo branch can still run after the fetch.
            RestClient.getUserProfile(App.getUser_2().getUsr_id()).enqueue(new CustomCallBack<UserProfileBean>() {

                @Override
                public void onSuccess(Call<UserProfileBean> call, UserProfileBean uProfileBean) {
                    if (uProfileBean != null) {
                        showCoinsRelatedDialog(uProfileBean, mContext, membershipPageFrom);
                    }
                }

                @Override
                public void onError(BaseBean baseBean) {
                    ToastUtils.textToast(mContext, baseBean.getErrmsg());
                }
            });
        } else {
            showCoinsRelatedDialog(userProfileBean, mContext, membershipPageFrom);
        }
    }


    private void showCoinsRelatedDialog(UserProfileBean uProfileBean, Context context, String fromPage) {
        CoinsCompletionStatusBean taskCompletionStatus = uProfileBean.getTaskCompletionStatus();
        // Nothing happens when the coins feature resource is off or the user is golden.
        // getStatus() is called before any null check on the status bean.
        if (!ViewUtils.getBoolean(R.bool.app_has_coins) || uProfileBean.getStatus().isGolden()) {
            return;
        }
        if (taskCompletionStatus == null) {
            return;
        }
        // The cached counts and costs are refreshed before the exchanged-membership and cache-flag
        // checks, so they update even when no dialog follows.
        upDateTaskCount(taskCompletionStatus);
        if ("1".equals(taskCompletionStatus.getExchanged_membership())) {
            return;
        }
        if (CacheUtils.getInstance().getDeductGoldCaChe()) {
            return;
        }
        // fromPage = MeFragment，已认证照片且未兑换认证奖励时，显示认证照片弹窗
        if ("MeFragment".equals(fromPage) && taskCompletionStatus.isVerifyPhoto() && taskCompletionStatus.getExchanged_verify_photo() != 1) {
            showVerifyPhotoGetCoinsDialog(context, taskCompletionStatus.getCountdown());
        }
        showTaskCompletionDialog(context, taskCompletionStatus);
    }

    // like >= 10 && wink >= 5 就显示 coins_task_done_get_coins
    private void showTaskCompletionDialog(Context context, CoinsCompletionStatusBean taskCompletionStatus) {
        String countdown = taskCompletionStatus.getCountdown();
        int like_cnt = taskCompletionStatus.getLike_cnt();
        int wink_cnt = taskCompletionStatus.getWink_cnt();
        // 1 -- 已兑换
        if (taskCompletionStatus.getExchanged_like_wink() == 1) {
            return;
        }
        // The thresholds equal LIKE_MAX_COUNT (10) and WINK_MAX_COUNT (5). For example, like 12
        // and wink 4 returns here, while like 10 and wink 5 goes on to the dialog.
        if (like_cnt < 10 || wink_cnt < 5) {
            return;
        }
        showTaskCompleteDialog(context, countdown);
    }

    private void upDateTaskCount(CoinsCompletionStatusBean taskCompletionStatus) {
        String countdown = taskCompletionStatus.getCountdown();
        // An empty or "0" countdown resets both cached counts to "0" and returns before the
        // setting array is read, so the cost fields keep their earlier values.
        if (TextUtils.isEmpty(countdown) || "0".equals(countdown)) {
            CacheUtils.getInstance().putLikeTaskCount("0");
            CacheUtils.getInstance().putWinkTaskCount("0");
            return;
        }
        int like_cnt = taskCompletionStatus.getLike_cnt();
        int wink_cnt = taskCompletionStatus.getWink_cnt();
        int[] setting = taskCompletionStatus.getSetting();
        // Indexes 3 and 4 need a length of at least five. Math.abs makes the costs positive:
        // setting values -20 and -30 become 20 and 30.
        if (setting != null && setting.length >= 5) {
            singleViewMeConsumptionCount = Math.abs(setting[3]);
            singleLikeMeConsumptionCount = Math.abs(setting[4]);
        }
        CacheUtils.getInstance().putLikeTaskCount(String.valueOf(like_cnt));
        CacheUtils.getInstance().putWinkTaskCount(String.valueOf(wink_cnt));
    }

    private void showTaskCompleteDialog(final Context mContext, String countdown) {
        // The cache check comes before the countdown is stored, so once the cache reports this
        // dialog as shown, later calls return before another dialog is built.
        if (CacheUtils.getInstance().getCoinsTaskCompleteShowDialog()) {
            return;
        }
        CacheUtils.getInstance().putCoinsTaskCompleteShowDialog(countdown);
        String title = ViewUtils.getString(R.string.coins_task_done_get_coins);
        Drawable drawable = ViewUtils.getDrawable(R.drawable.popup_free_coins);
        FreeCoinsRelatedDialog freeCoinsRelatedDialog = new FreeCoinsRelatedDialog(mContext, title, drawable, false);
        freeCoinsRelatedDialog.setCheckoutListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorePageManager.getInstance().openPage(mContext, "MyCoinsActivity", null);
            }
        });
        showDialog(mContext, freeCoinsRelatedDialog);
        // The analytics event is logged even when showDialog declined to show, for example with a
        // non-Activity context.
        HashMap<String, String> map = new HashMap<>();
        map.put("key_type", "Daily coins");
        AnalyticsHelper.logEvent("User profile_Daily Coins_Done_Page_Show", map);
    }

    // 只在未销毁、未结束的 Activity 上显示
    private void showDialog(Context mContext, FreeCoinsRelatedDialog freeCoinsRelatedDialog) {
        // A plain Context that is not an Activity never shows the dialog; neither does an Activity
        // that is finishing or already destroyed.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            boolean isDestroyed = activity.isDestroyed();
            isDestroyed = isDestroyed || activity.isFinishing();
            if (isDestroyed) {
                return;
            }
            freeCoinsRelatedDialog.show();
        }
    }

    // 展示 认证照片 的弹窗
    private void showVerifyPhotoGetCoinsDialog(final Context mContext, String countdown) {
        // This uses its own cache flag and countdown entry, separate from the task-complete
        // dialog, so each dialog is gated on its own.
        if (CacheUtils.getInstance().getVerifyPhotoGetCoinsShowDialog()) {
            return;
        }
        CacheUtils.getInstance().putVerifyPhotoGetCoinsShowDialog(countdown);
        String title = ViewUtils.getString(R.string.verify_photo_get_coins);
        Drawable drawable = ViewUtils.getDrawable(R.drawable.popup_free_coins);
        FreeCoinsRelatedDialog mFreeCoinsRelatedDialog = new FreeCoinsRelatedDialog(mContext, title, drawable, false);
        mFreeCoinsRelatedDialog.setCheckoutListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorePageManager.getInstance().openPage(mContext, "MyCoinsActivity", null);
            }
        });
        showDialog(mContext, mFreeCoinsRelatedDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("key_type", "verified");
        AnalyticsHelper.logEvent("User profile_Daily Coins_Done_Page_Show", map);
    }
}
