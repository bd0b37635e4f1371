/*
 * Shows a one-time popup hint above the left menu, checks the suspension flags on the cached user,
 * and shows network and upload-failure messages through toasts and a dialog. The constructor
 * stores the activity, toolbar and menu view. showTips inflates, places and times the popup and
 * records that it was shown, and dismissTips closes it if one was created. The popup and its shown
 * flag belong to each helper instance, while a cache flag keeps the first-login toast recorded
 * across instances.
 */
package com.norrovel.dating.basic.main.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.widget.LeftMenuView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.Calendar;

public class MainActivityHelper {

    /**
     * Created only inside showTips, so it stays null until a popup has been shown; dismissTips
     * checks for that null, and the timed runnable runs only after creation.
     */
    private PopupWindow popupWindow;
    private Activity mActivity;
    private Toolbar mToolbar;
    private LeftMenuView mLeftMenuView;
    /**
     * Set after the first popup is shown, so later showTips calls on this instance return at once
     * even when the conditions below would allow another popup.
     */
    private boolean hasShowPopupWindow = false;


    public MainActivityHelper(Activity activity, Toolbar toolbar, LeftMenuView leftMenuView) {
        mActivity = activity;
        mToolbar = toolbar;
        mLeftMenuView = leftMenuView;
    }

    public void showTips() {

        if (hasShowPopupWindow) {
            return;
        }

        boolean hasAboutCompleted = ViewUtils.getBoolean(R.bool.has_about_me) &&
                ViewUtils.getBoolean(R.bool.has_about_mymatch) &&
                ViewUtils.getBoolean(R.bool.has_about_me);

        boolean is_skipped = App.getInstance()
                .getSharedPreferences("is_upload_photo_skipped", Activity.MODE_PRIVATE)
                .getBoolean(App.getUser_2().getUsr_id() + "_isSkipped", false);
        // The popup appears when the first-login toast has not been recorded, when any of the
        // about flags is false, or when this user skipped the photo upload; nothing is shown only
        // when none of these holds.
        if (!CacheUtils.getInstance().isFirstLoginToastShown()
                || !hasAboutCompleted
                || is_skipped) {
            View popupView = mActivity.getLayoutInflater().inflate(R.layout.popup_toast, null);

            // Measuring with a zero spec (UNSPECIFIED) gives the popup's natural size, which is
            // needed before showing it so it can be positioned.
            popupView.measure(0, 0);
            int height = popupView.getMeasuredHeight();
            int width = popupView.getMeasuredWidth();
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            int[] location = new int[2];
            mLeftMenuView.getLocationOnScreen(location);
            // Centres the popup over the point one fifth of the way across the menu and puts its
            // bottom edge at the menu's top; e.g. menu width 1000, popup width 200 and height 80
            // with the menu top at 1500 give x = 100 and y = 1420.
            int x = mLeftMenuView.getWidth() / 5 - width / 2;
            popupWindow.showAtLocation(mLeftMenuView, Gravity.NO_GRAVITY, x, location[1] - height);
            // 5秒后自动关闭Toast
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            };
            // The no-argument Handler posts to the calling thread's looper. After 5000 ms the
            // popup is dismissed only if it is still showing, since dismissTips may already have
            // closed it.
            handler.postDelayed(runnable, 5000);

            // Recorded after showing so the first-login condition no longer triggers the popup on
            // later checks.
            CacheUtils.getInstance().putFirstLoginToast("1");
            hasShowPopupWindow = true;
        }
    }

    private String getNowTime() {

        Calendar c = Calendar.getInstance();
        //获取年
        String year = "" + c.get(Calendar.YEAR);
        String month = "" + (c.get(Calendar.MONTH)+1);
        String date = "" + c.get(Calendar.DAY_OF_MONTH);
        String ret = year + month + date;
        return ret.trim();
    }

    public void dismissTips() {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showCompleteProfileDialog(UserProfileBean beanDetailInfo) {
    }

    /**
     * 校验用是否被禁用
     */
    public static boolean isUserSuspended() {
        // True when either the top-level user flag or the complete-profile flag equals 1; the user
        // and its complete profile info must both be non-null here.
        UserBean user = App.getUser_2();
        return user.getUser_suspended()==1
                || user.getComplete_profile_info().getUser_suspended()==1;
    }


    public  void showNetWorkTip(){
        // Shows network_offline when NetworkUtil returns true and network_offline_msg otherwise,
        // each through textToastOnce.
        boolean networkOffline = NetworkUtil.isNetworkAvaliable(App.getInstance());
        if (networkOffline) {
            ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
        }else {
            ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
        }
    }
    public  void showUploadFailed(){
        // The OK button's listener has an empty body, so pressing it adds no action of its own.
        new CustomAlertDialog(mActivity).builder().setMsg(ViewUtils.getString(com.norrovel.dating.lib.R.string.upload_photo_failed_tip))
                .setNegativeButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

    }
}
