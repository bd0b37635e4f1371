/*
 * Gives every screen a shared setup sequence, lifecycle flags, a runtime permission flow, status
 * bar styling and page navigation. onCreate fills the shared fields, then calls the subclass hooks
 * in a fixed order that ends in the abstract initUI(). Permission requests go through
 * requestRunTimePermission, which may show an explanation dialog first. Every system request uses
 * request code 1, so onRequestPermissionsResult can route the outcome to the single stored
 * listener. Navigation is delegated to CorePageManager, and onResume restyles the status bar and
 * may retry the IM login.
 */
package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.SessionExpiredUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.CallbackManager;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 * 创建顺序：setContentBefore() ----> 注入View ----> getExtraData() ----> initUI()
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected static final String TAG = "BaseActivity";

    protected Context mContext;
    /**
     * mContext and mActivity both point at this activity; onDestroy clears only mActivity, which
     * startActivity checks to drop launches after destruction.
     */
    protected Activity mActivity;
    /**
     * Kept so hooks run later in onCreate, such as initUI(), can read the saved state; it is null
     * on a fresh start.
     */
    protected Bundle mSavedInstanceState;
    protected Resources mResources;
    /**
     * Never assigned here; a subclass that sets it gets activity results forwarded to it by
     * onActivityResult.
     */
    protected CallbackManager callbackManager;

    /**
     * Set only by finish(); setStatusBar reads it to skip styling a closing activity.
     */
    private boolean isFinished = false;
    public boolean isOffline = false;
    /**
     * True after onStop, finish or onDestroy, and false again from onStart and onResume; onPause
     * leaves it unchanged and clears isVisible instead.
     */
    protected boolean isPause = false;
    public boolean isVisible = false;

    protected ACache myCache;
    protected InputMethodManager imm;
    private CustomAlertDialog usernameChangedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;

        mContext = this;
        mActivity = this;
        mResources = getResources();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentBefore();
        // Injection runs after setContentBefore(), so a layout set there is already in place. It
        // also runs before getExtraData() and initUI(), so both can use the injected views.
        MasonViewUtils.getInstance(this).inject(this);
        getExtraData();
        initUI();
    }

    @Override
    public Resources getResources() {
        // Pins the font scale to 1 on every lookup so the system text size setting does not change
        // this app's layouts. With a user setting of 1.3, the configuration is rewritten to 1 and
        // pushed back through updateConfiguration.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 运行时权限回调
     */
    public PermissionListener mListener;

    /**
     * 申请运行时权限
     *
     * @param permissions 需要申请的权限列表
     * @param listener    权限申请回调
     */
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        requestRunTimePermission(permissions, listener, PermissionEnum.NONE);
    }

    public void requestRunTimePermission(String[] permissions, PermissionListener listener, PermissionEnum permissionEnum) {
        // Only the latest listener is kept, so a second request made before the first result
        // arrives also receives the first request's outcome.
        mListener = listener;
        // Before API 23, permissions are granted at install time, so the listener gets
        // onLessTarget() and no request is made.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            mListener.onLessTarget();
            return;
        }

        List<String> permissionList = new ArrayList<>();
        // Only permissions not yet granted are asked for; if all are granted, the listener is told
        // at once with no system prompt.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            // permission_need_describe decides whether an explanation may come first; false sends
            // the system request straight away.
            if (ViewUtils.getBoolean(R.bool.permission_need_describe)) {
                showPermissionDescribeDialog(permissionEnum, permissionList);
            } else {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
            }
        } else {
            // 权限已全部授权
            if (mListener != null) {
                mListener.onGranted();
            }
        }
    }

    private void showPermissionDescribeDialog(PermissionEnum permissionEnum, List<String> permissionList) {
        boolean isFirstRequestPermission;
        int titleResId;
        String msg;
        String appName = getString(R.string.mason_app_name);
        // Only photo, location and camera have an explanation text, and each reads its own
        // first-request flag, so the three types are tracked separately.
        if (permissionEnum == PermissionEnum.PHOTO) {
            isFirstRequestPermission = CacheUtils.getInstance().getIsFirstStorageRequestPermission();
            titleResId = R.string.label_photo_access;
            msg = ViewUtils.getString(R.string.photo_access_msg, appName);
        } else if (permissionEnum == PermissionEnum.LOCATION) {
            isFirstRequestPermission = CacheUtils.getInstance().getIsFirstLocationRequestPermission();
            titleResId = R.string.label_location_access;
            msg = ViewUtils.getString(R.string.location_access_msg, appName);
        } else if (permissionEnum == PermissionEnum.CAMERA) {
            isFirstRequestPermission = CacheUtils.getInstance().getIsFirstCameraRequestPermission();
            titleResId = R.string.label_camera_access;
            msg = ViewUtils.getString(R.string.camera_access_msg, appName);
        } else if (permissionEnum == PermissionEnum.PHONE) {
            //电话权限不弹出说明框，直接请求权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
            return;
        } else {
            // PermissionEnum.NONE and any other value land here, which includes every call from
            // the two-argument requestRunTimePermission.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
            return;
        }

        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.builder().setTitle(titleResId).setMsg(msg)
                .setCanceledOnTouchOutside(false);
        // The system request is made only once the user taps okay; with outside taps disabled,
        // that button is the way on to the request.
        dialog.setPositiveButton(R.string.label_okay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(BaseActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
            }
        });

        // 配置为总是需要说明时，每次都弹出说明框
        if (ViewUtils.getBoolean(R.bool.permission_is_always_need_describe)) {
            // In this mode the first-request flag is neither checked nor consumed.
            dialog.show();
            return;
        }

        // 因权限为第一次请求，所以需要弹出权限说明框
        if (isFirstRequestPermission) {
            // The flag is cleared before showing, so the explanation appears at most once per
            // type, even if the user never taps okay. The final else can only be CAMERA, since
            // only the three described types reach this point.
            if (permissionEnum == PermissionEnum.PHOTO) {
                CacheUtils.getInstance().putFirstStorageRequestPermission();
            } else if (permissionEnum == PermissionEnum.LOCATION) {
                CacheUtils.getInstance().putFirstLocationRequestPermission();
            } else {
                CacheUtils.getInstance().putFirstCameraRequestPermission();
            }
            dialog.show();
        } else {
            // 权限不是第一次请求，直接跳到权限请求框
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, which occurs when the request is interrupted, ends
                // without any callback to the listener.
                if (grantResults.length > 0) {
                    List<String> deniedPermissionList = new ArrayList<>();
                    List<String> grantedPermissionList = new ArrayList<>();
                    // permissions and grantResults are parallel arrays, so index i pairs a name
                    // with its outcome. A single denial makes the whole request report onDenied
                    // with just the denied names.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permissions[i]);
                        }else{
                            grantedPermissionList.add(permissions[i]);
                        }

                    }

                    if (deniedPermissionList.isEmpty()) {
                        // 权限已全部授权
                        if (mListener != null) {
                            mListener.onGranted();
                        }
                    } else {
                        // 权限中有部分未授权
                        if (mListener != null) {
                            mListener.onDenied(deniedPermissionList);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    protected UserBean getUser_2() {
        return App.getUser_2();
    }

    protected void saveUser() {
        App.saveUser();
    }

    protected void saveUser(UserBean userBean) {
        App.saveUser(userBean);
    }

    @Override
    public void startActivity(Intent intent) {
        // mActivity is null before onCreate and after onDestroy, so launches from late callbacks
        // are dropped silently.
        if (mContext == null || mActivity == null) {
            return;
        }
        super.startActivity(intent);
    }

    public boolean isFinished() {
        return isFinished;
    }

    @Override
    public void finish() {
        // The flags are set before super.finish(), so setStatusBar and callers of isFinished()
        // already see the activity as closing.
        isFinished = true;
        isPause = true;
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPause = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifeCycle", getClass().getName());
        isPause = false;
        isVisible = true;
        setStatusBar();
        // When Utils.isMainActivityContain() is true and the cached IM login state is FAIL, coming
        // back to the foreground retries the login with the RESTART type. This happens only for a
        // user with a stored password or Facebook token.
        if (Utils.isMainActivityContain()){
            String IMLoginState = CacheUtils.getInstance().isIMLoginState();
            if (IMType.IMLOGINTYPE.FAIL.toString().equals(IMLoginState)){
                Log.i(TAG, "Back into the front desk，loginIM");
                if (!TextUtils.isEmpty(App.getUser_2().getPassword()) || !TextUtils.isEmpty(App.getUser_2().getFacebookToken())) {
                    RestClient.login(StartServiceType.TYPE.RESTART.toString());
                }
            }
        }
    }

    /**
     * 显示用户名修改弹出框
     *
     * @param title
     * @param msg
     * @param listener
     */
    public void showUsernameChangedDialog(String title, String msg, final View.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }

        // A dialog that is still showing blocks new ones, so a second call's title and message are
        // dropped rather than replacing it.
        if (usernameChangedDialog == null || (!usernameChangedDialog.isShowing())) {
            usernameChangedDialog = new CustomAlertDialog(this)
                    .builder()
                    .setTitle(title)
                    .setCanceledOnTouchOutside(true)
                    .setMsg(msg)
                    .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's listener runs first, then the dialog closes itself.
                            listener.onClick(v);
                            usernameChangedDialog.dismiss();
                        }
                    }).setCancelable(false);
            usernameChangedDialog.show();
        }
    }

    @Override
    protected void onPause() {
        isVisible = false;
        cancelToast();
        // Keyboard and toast are closed so neither stays over the next screen.
        ScreenUtils.hideSoftKeyboardIfShow(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        cancelToast();
        super.onStop();
        isPause = true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T bindViewById(int id) {
        return (T) super.findViewById(id);
    }

    protected <T extends View> T bindViewById(int id, boolean isSetOnclickListener) {
        // Registering this activity as the listener sends clicks to onClick, which is empty here,
        // so subclasses override it to handle them.
        T v = (T) super.findViewById(id);
        if (isSetOnclickListener) {
            v.setOnClickListener(this);
        }
        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelToast();
        // Clearing mActivity makes later startActivity calls return without launching.
        mActivity = null;
        isPause = true;
        // The session-expired dialog is held by the SessionExpiredUtils singleton, so it is
        // dismissed and released here rather than outliving this activity's window.
        CustomAlertDialog dialog = SessionExpiredUtils.getInstance().getDialog();
        if (dialog!=null){
            dialog.dismiss();
            SessionExpiredUtils.getInstance().setmDialog(null);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void closeKeyBoard() {
        // peekDecorView returns null before the window's views exist, in which case there is no
        // keyboard to hide.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void openPage(String componentID) {
        openPage(componentID, null);
    }

    /**
     * The Context-based overloads go through mContext, while openPageForResult passes mActivity to
     * CorePageManager.
     */
    public void openPage(String componentID, int requestCode) {
        CorePageManager.getInstance().openPage(mContext, componentID, null, requestCode);
    }

    public void openPage(String componentID, Bundle params) {
        CorePageManager.getInstance().openPage(mContext, componentID, params);
    }

    public void openPage(String componentID, Bundle params, int requestCode) {
        CorePageManager.getInstance().openPage(mContext, componentID, params, requestCode);
    }

    protected void openPageForResult(String componentID, int requestCode) {
        openPageForResult(componentID, null, requestCode);
    }

    protected void openPageForResult(String componentID, Bundle params, int requestCode) {
        CorePageManager.getInstance().openPageForResult(mActivity, componentID, params, requestCode);
    }

    public Fragment openPage(int id, String componentID) {
        return openPage(id, componentID, null, null, false);
    }

    public Fragment openPage(int id, String componentID, boolean addToBackStack) {
        return openPage(id, componentID, null, null, addToBackStack);
    }

    /**
     * The overloads taking an int id place a fragment into the container with that view id through
     * the support fragment manager and return it; the shorter forms pass null params and
     * transitions.
     */
    public Fragment openPage(int id, String componentID, Bundle params, int[] transitions, boolean addToBackStack) {
        return CorePageManager.getInstance().openPage(id, getSupportFragmentManager(), componentID, params,
                transitions, addToBackStack);
    }

    /**
     * The gotoPage overloads forward to CorePageManager.gotoPage, with a pageTag in the first
     * three and none in the last; missing params and transitions are sent as null.
     */
    public Fragment gotoPage(int id, String componentID, String pageTag) {
        return CorePageManager.getInstance().gotoPage(id, getSupportFragmentManager(), componentID, pageTag, null,
                null);
    }

    public Fragment gotoPage(int id, String componentID, String pageTag, Bundle params) {
        return CorePageManager.getInstance().gotoPage(id, getSupportFragmentManager(), componentID, pageTag, params,
                null);
    }

    public Fragment gotoPage(int id, String componentID, String pageTag, Bundle params, int[] transitions) {
        return CorePageManager.getInstance().gotoPage(id, getSupportFragmentManager(), componentID, pageTag, params,
                transitions);
    }

    public Fragment gotoPage(int id, String componentID, Bundle params, int[] transitions) {
        return CorePageManager.getInstance().gotoPage(id, getSupportFragmentManager(), componentID, params,
                transitions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding after super lets a Facebook login started from this screen complete.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void getExtraData() {
    }

    protected abstract void initUI();

    protected void setContentBefore() {
    }

    protected void setStatusBar() {
        // Skips styling for a finishing activity, or when App has no instance yet.
        if (isFinished()) {
            return;
        }

        if (App.getInstance() == null) {
            return;
        }

        // status_bar_is_transparent picks a see-through bar. Otherwise the bar gets a solid color:
        // black before API 23, and the theme color from 23 on, where Android first supports dark
        // status bar icons. app_light_status_bar requests those icons.
        if (ViewUtils.getBoolean(R.bool.status_bar_is_transparent)) {
            initStatusBar();
        } else {
            int colorResId = R.color.black;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                colorResId = R.color.theme_status_bar_bg;
            }

            try {
                // A failure in StatusBarCompat is printed and ignored, leaving the bar as it was.
                StatusBarCompat.setStatusBarColor(this, ViewUtils.getColor(colorResId), ViewUtils.getBoolean(R.bool.app_light_status_bar));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor and setNavigationBarColor only take effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and no translucent flag, so the translucent
            // flags are cleared first. Before API 21 nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void setTranslucentStatus(boolean translucentStatus) {
        Window window = getWindow();
        // Read-modify-write of the window attributes: only the translucent status bit is toggled,
        // and setAttributes applies it while the other flags stay as they were.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (translucentStatus) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(lp);
    }

    public View getRootView() {
        // Returns the first child of the content frame, which is the layout root set by
        // setContentView; before any content is set there is no child and the result is null.
        return ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void cancelToast() {
        ToastUtils.cancelToast();
    }

}
