/*
 * Static helpers used across the app: network and location checks that can prompt the user toward
 * system settings, age calculation, the logout sequence, three content-report flows, and
 * reflection helpers for copying fields and tinting a TextInputLayout label. Logout checks App's
 * current user and top page first. It can call the server, and only on success does it tear down
 * services, activities and notifications, then clear cached user data on a background task. The
 * report methods show a progress dialog and enqueue a RestClient call. They set the shared
 * isReportingConcern flag before enqueueing and reset it in their callbacks. Service stopping
 * relies on App's activity stack or current activity to supply a Context and does nothing when
 * none is registered.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.am.utility.cache.ACache;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.db.UniversalDao;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.LogoutEvent;
import com.norrovel.dating.lib.event.ReportsMomentsEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.payment.PaymentService;
import com.norrovel.dating.lib.service.UpdateNoticeJobIntentService;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {
    /**
     * Shared across threads through volatile. Each report method sets it to true just before
     * enqueueing its request. Each response, error and failure callback sets it back to false, so
     * other code can read it to tell whether a report is in flight.
     */
    public static volatile boolean isReportingConcern = false;


    /**
     * 更改拉黑状态
     */
    public static void upBlockStatus(int btaId, int blockStatus) {
        // The message manager is resolved by route name. When the lookup returns null, the status
        // change is skipped silently.
        MessageManager messageManagerImp = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (messageManagerImp != null) {
            messageManagerImp.updateBlockStatus(btaId, blockStatus);
        }
    }

    /**
     * 获取系统型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnect(Context context) {
        // Any exception from the system service lookup is printed and treated as offline, so the
        // method never throws.
        try {
            // Uses the application instance rather than the context argument, so any context
            // works.
            ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Activity.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                // Counts as connected only when an active network exists, reports isConnected, and
                // its state is exactly CONNECTED.
                if ((netWorkInfo != null) && netWorkInfo.isConnected()) {
                    if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网络是否可用 不可用的情况下 跳转到网络设置页面
     *
     * @return true 不可用 false 可用
     */
    public static boolean isConnectAndJumpToSetting(final Context context) {
        // Builds and shows the dialog only when offline. The return value is true when a dialog
        // was shown, which is the reverse of a plain connectivity check.
        if (!isConnect(App.getInstance())) {
            final Dialog alertDialog = new Dialog(context, R.style.popup_dialog);
            alertDialog.setContentView(R.layout.dialog_ok_cancel_view);
            ((TextView) alertDialog.findViewById(R.id.dialog_mainbody_text)).setText(R.string.network_disconnected);

            TextView tv = ((TextView) alertDialog.findViewById(R.id.dialog_ok_btn));
            tv.setText(R.string.go_to_setting);
            TextView resetBtn = ((TextView) alertDialog.findViewById(R.id.dialog_cancel_btn));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // GINGERBREAD_MR1 is API 10. Newer systems open the general settings screen,
                    // older ones the wireless settings screen.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                        context.startActivity(new Intent(
                                android.provider.Settings.ACTION_SETTINGS));
                    } else {
                        context.startActivity(new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                    alertDialog.cancel();
                }
            });

            resetBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.cancel();
                }
            });

            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 检测GPS是否开放
     */
    public static boolean isGPSOpen(Context context) {
        // Counts location as available when any of the GPS, network or fused providers is enabled,
        // so network-only location also returns true.
        LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean fusedProvider = locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER);

        if (gpsProvider || networkProvider || fusedProvider)
            return true;
        return false;
    }

    /**
     * 检测GPS是否开放
     */
    public static boolean isMyGPSOpen(Context context) {
        // Delegates unchanged to isGPSOpen.
        return isGPSOpen(context);
    }

    /**
     * 计算年龄，出生日期晚于今天时返回 -1
     */
    public static int calculateAge(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with the 1-based month argument.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Only a birth date strictly after today returns -1. A birth date equal to today passes
        // and yields 0.
        if (year > nowYear || (year == nowYear && month > nowMonth)
                || (year == nowYear && month == nowMonth && day > nowDay)) {
            return -1;
        }
        int age = nowYear - year;
        // Subtracts one year when this year's birthday has not arrived. For example, with today in
        // month 6, day 15, a birth in month 6, day 16, thirty years earlier gives 30 - 1 = 29.
        if (nowMonth < month || (nowMonth == month && nowDay < day)) {
            age--;
        }
        return age;
    }


    /**
     * 展示获取地址失败对话框
     */
    public static void createLocationSelectDialog(Context context, final Runnable gpsRunnable, final Runnable selectRunnable) {

        // The positive "Locate again" button runs selectRunnable. The dialog is shown immediately.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.builder().setMsg(R.string.Failed_to_Get_Location_content)
                .setPositiveButton(R.string.Locate_Again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectRunnable.run();
                    }
                });
        // The negative "Select manually" button, which runs gpsRunnable, is added only when the
        // app_can_select_location_in_reg resource is true. Otherwise the dialog has a single
        // button.
        if (ViewUtils.getBoolean(R.bool.app_can_select_location_in_reg)) {
            alertDialog.setNegativeButton(R.string.Select_Manually, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gpsRunnable.run();
                }
            });
        }

        alertDialog.show();
    }

    /**
     * 创建获取地址失败对话框
     */
    public static CustomAlertDialog getLocationSelectDialog(Context context, final Runnable gpsRunnable, final Runnable selectRunnable) {

        // Builds the same dialog as createLocationSelectDialog but returns it unshown, so the
        // caller decides when to show or dismiss it.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.builder().setMsg(R.string.Failed_to_Get_Location_content)
                .setPositiveButton(R.string.Locate_Again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectRunnable.run();
                    }
                });
        if (ViewUtils.getBoolean(R.bool.app_can_select_location_in_reg)) {
            alertDialog.setNegativeButton(R.string.Select_Manually, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gpsRunnable.run();
                }
            });
        }

        return alertDialog;
    }

    /**
     * 打开gps
     */
    public static void openGPS(final Context context, final Runnable cancelRunnable) {
        // Touching outside does not close this dialog. When the cancel button is left out, the OK
        // button is the only button.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context).builder()
                .setMsg(R.string.location_open_gps_tips).setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent();
                        myIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the
                        // context is not an activity.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {     //解决有的手机没有且没有与之匹配Activity的异常
                            // Devices with no handler for the location settings action fall back
                            // to the general settings screen. A second failure is printed and the
                            // click does nothing more.
                            myIntent.setAction("android.settings.SETTINGS");
                            try {
                                context.startActivity(myIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
        // Only when the resource flag allows it does a cancel button exist to run cancelRunnable.
        if (ViewUtils.getBoolean(R.bool.app_can_select_location_in_reg)) {
            alertDialog.setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRunnable.run();
                }
            });
        }
        alertDialog.show();

    }

    /**
     * 注销
     */
    public static void logout(Context context, Bundle bundle, String ana, Boolean is_android_logout) {
        // Defaults to keeping the lock pattern. The next overload adds a server call.
        logout(context, bundle, false, ana, is_android_logout);
    }

    /**
     * 注销
     */
    public static void logout(Context context, Bundle bundle, boolean isClearLockPattern, String ana, Boolean is_android_logout) {
        // Defaults isCallServer to true, so the server is asked to log out before local cleanup.
        logout(context, bundle, isClearLockPattern, ana, is_android_logout, true);
    }

    /**
     * 注销
     *
     * @param isClearLockPattern true 清除密保字段 false 不清除
     * @param is_android_logout  true 弹出提示语 false 不弹出
     * @param isCallServer       false 是否调用接口注销
     */
    public static void logout(final Context context, Bundle bundle, final boolean isClearLockPattern, final String ana, boolean is_android_logout, boolean isCallServer) {
        // Logout is a no-op without a current user, or when the Login or Splash page is already on
        // top. This stops a second logout while the user is already signed out.
        if (App.getUser_2() == null)
            return;

        if (isActivityTop("Login") || isActivityTop("Splash")) {
            return;
        }

        // The caller's bundle is reused and changed in place when given. When the target page ana
        // is "Login", it gets extra_open_from set to "Splash".
        final Bundle b = bundle == null ? new Bundle() : bundle;
        if (!TextUtils.isEmpty(ana) && ana.equals("Login"))
            b.putString("extra_open_from", "Splash");

        // A progress dialog is created only for a server logout with is_android_logout true and an
        // activity context. It is shown only while that activity is not finishing.
        final CustomProgressDialog progressDialog = isCallServer && is_android_logout && context instanceof BaseActivity ? ProgressDialogUtil.getCustomProgressDialog(context) : null;
        if (progressDialog != null) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isFinished() && !activity.isFinishing()) {
                progressDialog.show();
            }
        }
        // The username is captured now because clearLocalCache later calls App.clearUser. The
        // background task still needs the name to clear the lock pattern.
        final String username = App.getUser_2().getRealUsername();
        stopService("com.norrovel.dating.imagepicker.service.UploadPhotoService");

        // Local teardown in fixed order: analytics property, LogoutEvent, open the target page,
        // close the dialog, stop services, drop activities, then clear caches off the main thread.
        // The service stops come before App.removeActivitys because both stop helpers get their
        // Context from App's registered activities and skip their work when none is found.
        final Runnable successRun = new Runnable() {
            @Override
            public void run() {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.getContext());
                mFirebaseAnalytics.setUserProperty("Log_in_status", "Logged_out");
                EventUtils.post(new LogoutEvent());

                ActivityUtils.getInstance().openPage(context, ana, b);
                cancelDialog(progressDialog);

                stopImService();
                stopService(UpdateNoticeJobIntentService.class.getName());

                App.removeActivitys();

                new ClearCacheAsyncTask(isClearLockPattern, username).execute();
            }
        };

        // With a server call, local teardown runs only from onSuccess. A failed request only shows
        // a toast and closes the dialog, so the user stays signed in locally.
        if (isCallServer) {
            RestClient.logOut().enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean body) {
                    successRun.run();
                }

                @Override
                public void onError(BaseBean body) {

                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    // Chooses between the network_offline and network_offline_msg toasts based on
                    // NetworkUtil's availability check.
                    if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                        ToastUtils.textToastOnce(R.string.network_offline);
                    } else {
                        ToastUtils.textToastOnce(R.string.network_offline_msg);
                    }
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                    cancelDialog(progressDialog);
                }
            });
        } else {
            successRun.run();
        }
    }


    /**
     * Runs the cache clearing off the main thread, keeping the lock-pattern choice and the
     * username captured when logout started.
     */
    private static class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

        private boolean isClearLockPattern;    //true 清除密保字段 false 不清除
        private String username;

        public ClearCacheAsyncTask(boolean _isClearLockPattern, String _username) {
            isClearLockPattern = _isClearLockPattern;
            username = _username;
        }

        @Override
        protected Void doInBackground(Void... params) {

            clearLocalCache(isClearLockPattern, username);

            // After clearLocalCache, also resets the Mustache manager and the saved filter.
            MustacheManager.setNull();

            //清除过滤条件
            CacheUtils.getInstance().clearFilterBean();
            // The notice bean is replaced with a fresh instance after clearLocalCache has already
            // zeroed counters on the old one.
            App.getInstance().cache_noticeBean = new NoticeBean();
            return null;
        }
    }

    /**
     * 停止服务
     *
     * @param serviceName
     */
    private static void stopService(String serviceName) {
        // Uses the top activity of App's stack as the Context for both the running check and the
        // stop. With an empty stack nothing is stopped.
        Stack<Activity> activitys = App.activityStack;
        if (activitys.size() > 0) {
            Activity topAct = activitys.peek();
            boolean isRunning = isServiceRunning(topAct, serviceName);
            if (isRunning) {
                stopRunningService(topAct, serviceName);
            }
        }
    }

    /**
     * 清除本地缓存
     */
    public static void clearLocalCache(boolean isClearLockPattern, String username) {

        // Clears per-user state in order: message-manager users and group chats, all
        // notifications, the optional lock pattern, Facebook state, notice counters, the
        // register-count cache, and stored users. App.clearUser runs last.
        MessageManager messageManager = getMessageManager();
        if (messageManager != null) {
            messageManager.deleteAllUser();
            messageManager.clearCacheGroupChat();
        }

        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        if (isClearLockPattern) {
            LockPatternUtils lockPatternUtils = new LockPatternUtils(App.getInstance(), username);
            lockPatternUtils.clearLock();
        }

        FacebookBean.getInstance().clear();
        // A Facebook logout exception is only logged, so the remaining cleanup still runs.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Flog.d("clearLocalCache", "clearLocalCache logOut exception:" + e.getMessage());
        }

        // The two count objects may be null and are reset only when present. The plain counters
        // below are assigned directly.
        if (App.getInstance().cache_noticeBean.interested_count != null) {
            App.getInstance().cache_noticeBean.interested_count.setNew_count(0);
        }

        if (App.getInstance().cache_noticeBean.viewed_count != null) {
            App.getInstance().cache_noticeBean.viewed_count.setNew_count(0);
        }
        App.getInstance().cache_noticeBean.new_meet_count = 0;
        App.getInstance().cache_noticeBean.moment_new_notification_count = 0;

        ACache.get(App.getInstance()).remove("REGISTER_COUNT_CACHE");
        UniversalDao universalDao = new UniversalDao(App.getInstance());
        universalDao.deleteAllUser();
        App.clearUser();
    }

    /**
     * 关闭对话框
     */
    public static void cancelDialog(Dialog progress_dialog) {
        // Null-safe, and cancels only a showing dialog. Any exception, such as one from a dialog
        // whose window is gone, is printed and swallowed. cancel also fires the dialog's cancel
        // listener.
        try {
            if (progress_dialog != null && progress_dialog.isShowing())
                progress_dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏对话框
     */
    public static void dismissDialog(Dialog progress_dialog) {
        // Same as cancelDialog but uses dismiss and swallows exceptions without printing.
        try {
            if (progress_dialog != null && progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        // Convenience logout to the Splash page with disabilitySplash set, the prompt flag on, the
        // lock pattern kept, and the server called.
        Bundle b = new Bundle();
        b.putBoolean("disabilitySplash", true);
        logout(context, b, "Splash", true);
    }


    public static void reportConcernOnMoments(String usr_id, String touser_id, String message_id, Context context, boolean isShow, String msg, View anchor, OnReportListener onReportListener, List<File> filePathList) {
        // Only reorders arguments: message_id is passed as the reason parameter of the main
        // overload.
        reportConcernOnMoments(usr_id, touser_id, context, isShow, msg, anchor, message_id, onReportListener, filePathList);
    }

    public static void reportConcernOnBlog(String usr_id, String touser_id, String message_id, Context context, boolean isShow, String msg, View anchor, OnReportListener onReportListener, List<File> filePathList) {
        reportConcernOnBlog(usr_id, touser_id, context, isShow, msg, anchor, message_id, onReportListener, filePathList);
    }

    public static void reportConcernOnMoments(String usr_id, String touser_id, Context context, boolean isShow, String msg, View anchor, String reason, OnReportListener onReportListener, List<File> filePathList) {
        // The context must be a BaseActivity. Any other context makes this cast throw before any
        // request is sent.
        SnackTopPopup snackTopPopup = new SnackTopPopup((BaseActivity) context, context.getResources().getString(R.string.Reported_failed_tips));

        // The dialog is shown before the request and dismissed in both the response and failure
        // callbacks.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.show();

        isReportingConcern = true;
        RestClient.report_moment(usr_id, touser_id, msg, reason, filePathList).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String s = response.body();
                isReportingConcern = false;
                progressDialog.dismiss();
                // The report state is stored under the key currentUserId_targetUserId on any HTTP
                // response, before the body is examined. When parsing yields null, the method
                // returns without notifying the listener.
                CacheUtils.getInstance().putReportState(App.getUser_2().getUsr_id() + "_" + usr_id);
                JSONObject jObject = JSONObject.parseObject(s);
                if (jObject == null) {
                    return;
                }
                // When the key is absent, the value stays empty, so ReportsMomentsEvent is posted
                // only when the server returns "1".
                String reported_removed = "";
                if (jObject.containsKey("reported_removed")) {
                    reported_removed = jObject.getString("reported_removed");
                }
                if ("1".equals(reported_removed)) {
                    EventBus.getDefault().post(new ReportsMomentsEvent(msg));
                }
                if (onReportListener != null) {
                    onReportListener.onReportSuccess();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                snackTopPopup.showAsDropDown(anchor);
                isReportingConcern = false;
            }
        });
    }

    public static void reportConcernOnBlog(String usr_id, String touser_id, Context context, boolean isShow, String msg, View anchor, String reason, OnReportListener onReportListener, List<File> filePathList) {
        // Mirrors the moment report without the reported_removed check. The context must also be a
        // BaseActivity here.
        SnackTopPopup snackTopPopup = new SnackTopPopup((BaseActivity) context, context.getResources().getString(R.string.Reported_failed_tips));

        final CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.show();

        isReportingConcern = true;
        RestClient.report_blog(usr_id, touser_id, msg, reason, filePathList).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String s = response.body();
                isReportingConcern = false;
                progressDialog.dismiss();
                // Stores the same user-pair report key as the moment flow, before parsing the
                // body.
                CacheUtils.getInstance().putReportState(App.getUser_2().getUsr_id() + "_" + usr_id);
                JSONObject jObject = JSONObject.parseObject(s);
                if (jObject == null) {
                    return;
                }
                if (onReportListener != null) {
                    onReportListener.onReportSuccess();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                snackTopPopup.showAsDropDown(anchor);
                isReportingConcern = false;
            }
        });
    }

    public static void reportConcern(String user_id, String targetId, String msgId, Context context, View anchor, String reportType, OnReportListener onReportListener, List<File> filePathList) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        // This popup's text is the network_offline string. onError replaces it with the server's
        // error message before showing it.
        SnackTopPopup snackTopPopup = new SnackTopPopup((BaseActivity) context, context.getResources().getString(R.string.network_offline));

        progressDialog.show();
        // A request is sent only when getReportState returns true for the key
        // currentUserId_targetUserId. Otherwise the dialog closes and the listener is told success
        // without any server call.
        if (CacheUtils.getInstance().getReportState(App.getUser_2().getUsr_id() + "_" + user_id)) {
            isReportingConcern = true;
            // Normalises the type: blogMessage and blogUser become "blog", profileImage and
            // message become "profile", other values pass unchanged, and null or empty becomes "".
            if (!TextUtils.isEmpty(reportType)) {
                if ("blogMessage".equals(reportType) || "blogUser".equals(reportType)) {
                    reportType = "blog";
                } else if ("profileImage".equals(reportType) || "message".equals(reportType)) {
                    reportType = "profile";
                }
            } else {
                reportType = "";
            }
            RestClient.report(user_id, targetId, msgId, reportType, filePathList).enqueue(new CustomCallBack<BaseBean>() {

                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean body) {
                    isReportingConcern=false;
                    progressDialog.dismiss();
                    if (onReportListener != null) {
                        onReportListener.onReportSuccess();
                    }
                    // After a successful report, the key for this user pair is written again with
                    // putReportState.
                    CacheUtils.getInstance().putReportState(App.getUser_2().getUsr_id() + "_" + user_id);
                }

                @Override
                public void onError(BaseBean body) {
                    isReportingConcern = false;
                    progressDialog.dismiss();
                    // A server-side error shows the returned errmsg in the popup, anchored to the
                    // given view.
                    snackTopPopup.setReportMessage(body.getErrmsg());
                    snackTopPopup.showAsDropDown(anchor);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    progressDialog.dismiss();
                    // Network failure gives a toast rather than the popup, chosen by NetworkUtil's
                    // availability check.
                    if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                        ToastUtils.textToastOnce(R.string.network_offline);
                    } else {
                        ToastUtils.textToastOnce(R.string.network_offline_msg);
                    }
                    isReportingConcern = false;
                }
            });
        } else {
            progressDialog.dismiss();
            if (onReportListener != null) {
                onReportListener.onReportSuccess();
            }
        }
    }


    /**
     * 更改标签颜色
     */
    public static void changeTextInputLayoutLabelColor(TextInputLayout mInputLayout, int color) {
        if (mInputLayout != null) {
            try {
                // Reads the private field mDefaultTextColor on the runtime class only. If that
                // class lacks the field, the exception is printed and the label colour stays
                // unchanged.
                Field field = mInputLayout.getClass().getDeclaredField("mDefaultTextColor");
                field.setAccessible(true);
                // Passing zero for the other three colours makes every listed state use the given
                // color.
                ColorStateList colorStateList = createColorStateList(color, 0, 0, 0);
                field.set(mInputLayout, colorStateList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @param normal   普通状态下颜色
     * @param pressed  触摸状态下颜色
     * @param selected 选中状态下颜色
     * @param disable  不可用状态下颜色
     * @return ColorStateList
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int disable) {
        // Zero means "use normal", so zero cannot stand for a transparent colour here.
        // ColorStateList takes the first spec that matches, so pressed+enabled is checked before
        // selected, then disabled, with plain enabled as the catch-all.
        int[] colors = new int[]{pressed == 0 ? normal : pressed, selected == 0 ? normal : selected, disable == 0 ? normal : disable, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        // The negative attribute matches views that are not enabled.
        states[2] = new int[]{-android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_enabled};
        return new ColorStateList(states, colors);
    }


    /**
     * 复制非空属性，保证不被null覆盖
     *
     * @param o1
     * @param o2
     * @throws Exception
     */
    public static void copyPropertysWithoutNull(Object o1, Object o2) throws Exception {
        // Walks only o2's own declared fields, not inherited ones. Each name must exist as a
        // declared field on o1's class, or NoSuchFieldException propagates and stops the copy
        // partway.
        Class class1 = o1.getClass();

        for (Field field2 : o2.getClass().getDeclaredFields()) {
            if ("serialVersionUID".equals(field2.getName()))
                continue;
            Field field1 = class1.getDeclaredField(field2.getName());
            field1.setAccessible(true);
            field2.setAccessible(true);

            // Only null values are skipped. Primitive fields read as boxed, non-null values, so
            // they are always copied, zero included.
            if (field2.get(o2) != null) {
                field1.set(o1, field2.get(o2));
            }
        }
    }


    public static void centerUpTooltip(final Context context, final View v, final String text) {
        tooltipCenterHelper(context, v, text, Tooltip.Gravity.TOP);
    }


    private static void tooltipCenterHelper(final Context context, final View v, final String text, Tooltip.Gravity gravity) {

        final int[] location = new int[2];
        // The anchor is the view's centre in screen coordinates. For a 200x80 view at (40, 300),
        // the anchor is (140, 340).
        v.getLocationOnScreen(location);

        int x = location[0] + v.getWidth() / 2;
        int y = location[1] + v.getHeight() / 2;

        Tooltip.ClosePolicy closePolicy = new Tooltip.ClosePolicy();
        // Builder id 101 is fixed. The tooltip closes on any touch, which it consumes, or after
        // 100000 ms. Its width is capped at twice the view's width, and no overlay is drawn.
        Tooltip.make(context, new Tooltip.Builder(101)
                .anchor(new Point(x, y), gravity)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000)
                .text(text)
                .maxWidth(v.getWidth()*2)
                .withArrow(true)
                .withOverlay(false)
                .withStyleId(R.style.ToolTipLayoutDefaultStyle_Default)
                .build()).show();
    }

    /**
     * Same route lookup as upBlockStatus, so it returns null when no message manager is
     * registered.
     */
    public static MessageManager getMessageManager() {
        return (MessageManager) AppUtils.getRoute("MessageManagerImp");
    }

    /**
     * 网络类型
     */
    public static String getNetworkInfo(Context context) {
        // Returns "Unknown" when neither a connected wifi network nor a connected mobile network
        // is found, for example on ethernet, or when an exception is logged.
        String netType = "Unknown";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            //移动网络
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A connected active wifi network is labelled "WIFI". The mobile branch runs only when
            // the active network is not a connected wifi network.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                netType = "WIFI";
            } else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                // Maps the mobile subtype to a generation label. Only LTE is labelled 4G.
                switch (mobileInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    default:
                        // Unlisted subtypes, such as NR, return the system's subtype name as-is,
                        // unless it is one of three 3G names compared without regard to case.
                        String subTypeName = mobileInfo.getSubtypeName();
                        if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                                || "WCDMA".equalsIgnoreCase(subTypeName)
                                || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                            netType = "3G";
                        } else {
                            return subTypeName;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Flog.e("getNetworkInfo", "e:" + e);
        }
        return netType;
    }

    /**
     * 服务是否启动
     *
     * @param context     上下文
     * @param serviceName 包含包名的全路径类名
     * @return true:已启动,false：没有启动
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every entry from getRunningServices without breaking early, and compares full
        // class names exactly. On newer Android versions this list covers only the caller's own
        // services.
        List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : lists) {
            if (serviceName.equals(info.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * 服务是否启动
     */
    public static boolean isServiceRunning(Context context, Class<?> activity) {
        // Uses the class's full name, so it matches the string overload.
        return isServiceRunning(context, activity.getName());
    }

    /**
     * 停止服务
     *
     * @return 如果一个服务成功被关闭，则返回true；没有找到则返回false
     */
    public static boolean stopRunningService(Context context, String serviceName) {
        Intent intent_service = null;
        try {
            // A class name that cannot be loaded leaves the intent null, and the method returns
            // false without calling stopService.
            intent_service = new Intent(context,
                    Class.forName(serviceName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent_service != null ? context.stopService(intent_service) : false;
    }

    /**
     * 判断该Activity是否为当前可见Activity
     */
    public static boolean isActivityTop(String target) {

        // Compares the exact class of the current activity with the class mapped to the page name.
        // A subclass does not match, and an unmapped name never matches a non-null activity.
        Class clazz = CorePageManager.getInstance().getClazzByName(target);
        Activity activity = App.getInstance().currentActivity();

        return (activity != null && activity.getClass() == clazz) ? true : false;
    }

    /**
     * 首页是否存在
     */
    public static boolean isMainActivityContain() {
        boolean b = false;
        // Checks the whole activity stack, not just the top, for an exact match with the class
        // mapped to "Main". An empty stack returns false.
        Class clazz = CorePageManager.getInstance().getClazzByName("Main");
        Stack<Activity> activitys = App.activityStack;
        if (CollectionUtils.isNotEmpty(activitys)) {
            for (Activity a : activitys) {
                if (a.getClass() == clazz) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    public static void stopImService() {
        // Uses the current activity as the Context. With no current activity, no service is
        // stopped.
        Activity activity = App.getInstance().currentActivity();
        if (activity != null) {
            final List<ActivityManager.RunningServiceInfo> serviceList
                    = ((ActivityManager) activity
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
                String serviceName = runningServiceInfo.service.getClassName();
                // Stops every running service whose class name contains the messages service
                // package string, so all services under that package are covered.
                if (serviceName.contains("com.norrovel.dating.messages.service")) {
                    Intent MyBraceletServiceIntent = null;
                    try {
                        MyBraceletServiceIntent = new Intent(activity, Class.forName(runningServiceInfo.service.getClassName()));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (MyBraceletServiceIntent != null) {
                        activity.stopService(MyBraceletServiceIntent);
                    }
                }
            }
        }
    }

    public static PaymentService getPaymentService() {
        return null;
    }
}
