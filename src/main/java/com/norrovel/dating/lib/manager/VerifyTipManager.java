/*
 * Shows the photo-verification tip at most once per local day, and only to users who are not
 * photo-verified. A day record with a shown flag lives in CacheUtils. addVerifyCount resets it
 * when the day changes and then calls requestUserProfile, which fetches the other user's profile,
 * shows VerifyTipDialog and marks the day as shown, after which both methods stop for that day.
 */
package com.norrovel.dating.lib.manager;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.VerifyTipBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.VerifyStatus;
import com.norrovel.dating.lib.dialog.VerifyTipDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.CacheUtils;

import java.util.Calendar;

import retrofit2.Call;

public class VerifyTipManager {



    public static void addVerifyCount(String toUserId) {
        VerifyStatus verifyStatus = App.getUser_2().getComplete_profile_info().getVerify_status();
        //已经验证过的，return
        if (verifyStatus != null && "1".equals(verifyStatus.getPhoto_verify())) {
            return;
        }

        // A second stop: the cache's verify flag for the current user id.
        if (CacheUtils.getInstance().getIsVerifyPhoto(App.getUser_2().getUsr_id())) {
            return;
        }
        VerifyTipBean verifyTipBean = CacheUtils.getInstance().getVerifyBean();
        // No record yet, or a record from another day: start a fresh unshown record for today,
        // then request.
        if (verifyTipBean == null || !getCurrentDay().equals(verifyTipBean.getCurrentDay())) {
            verifyTipBean = initVerifyBean();
            requestUserProfile(toUserId);
        } else if (getCurrentDay().equals(verifyTipBean.getCurrentDay()) && !verifyTipBean.isShowedCurrentDay()) {

            // Same day and not yet shown: the record is stored back unchanged and the request
            // retried; once the tip is shown, neither branch runs.
            CacheUtils.getInstance().putVerifyBean(verifyTipBean);

            requestUserProfile(toUserId);

        }

    }

    /**
     * Writes the new record to the cache before returning, which requestUserProfile needs because
     * it re-reads the cache instead of taking the bean.
     */
    private static VerifyTipBean initVerifyBean() {
        VerifyTipBean verifyTipBean = new VerifyTipBean();
        verifyTipBean.setCurrentDay(getCurrentDay());
        verifyTipBean.setShowedCurrentDay(false);
        CacheUtils.getInstance().putVerifyBean(verifyTipBean);
        return verifyTipBean;
    }

    /**
     * 获取当前日期，年、月、日直接拼接
     * @return
     */
    public static String getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // Parts are joined without zero padding; MONTH is zero-based, hence the + 1, and the
        // default time zone decides the day.
        return calendar.get(Calendar.YEAR) + "" + (calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static void requestUserProfile(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        VerifyTipBean verifyTipBean = CacheUtils.getInstance().getVerifyBean();
        // Checked again here because this public method may be called without addVerifyCount.
        if (verifyTipBean != null && !verifyTipBean.isShowedCurrentDay()) {
            Call<UserProfileBean> call = RestClient.getUserProfile(userId, null);
            call.enqueue(new CustomCallBack<UserProfileBean>() {
                @Override
                public void onSuccess(Call<UserProfileBean> call, UserProfileBean bean) {
                    VerifyTipBean verifyTipBean = CacheUtils.getInstance().getVerifyBean();
                    // Rechecked on the response because the cache may change while the call is in
                    // flight. The tip needs at least one picture in the fetched profile and a live
                    // current activity; otherwise the day stays unshown and a later call can try
                    // again.
                    if (verifyTipBean != null && !verifyTipBean.isShowedCurrentDay() &&
                            bean != null && bean.getPictures() != null && bean.getPictures().size() > 0
                            && App.getInstance().currentActivity() != null && !App.getInstance().currentActivity().isFinishing()) {
                        VerifyTipDialog verifyTipDialog = new VerifyTipDialog(App.getInstance().currentActivity(), bean);
                        verifyTipDialog.show();
                        verifyTipBean.setShowedCurrentDay(true);
                        CacheUtils.getInstance().putVerifyBean(verifyTipBean);
                    }
                }

                // Errors are ignored, so the day stays unshown.
                @Override
                public void onError(BaseBean baseBean) {

                }
            });
        }

    }



}
