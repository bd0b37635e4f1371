/*
 * Lets a signed-in user change their username, or their nickname when App.openNickNameTest is set,
 * after confirming it with their password. The save action in the menu and the keyboard's Done key
 * both go through httpChangeUsername, which checks lengths and sends the change request. On
 * success a dialog's OK button starts reLoginIn, which logs in again with the new name and
 * notifies the page listener. If that login fails on the server side, jumpToLogin clears the local
 * session and opens the Login page. The fields newUsername and confirmPwd are written on submit
 * and read later inside these asynchronous callbacks.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.db.UniversalDao;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyEditText;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import retrofit2.Call;

/**
 * 修改用户名
 */

public class UsernameChangeFragment extends BaseFragment {
    /**
     * Shows the current-name label followed by the user's name, or an error text when the stored
     * name is empty.
     */
    @BindViewById
    private TextView tvPrompt;
    @BindViewById
    private ImageView ivClearUsername;
    @BindViewById
    private ImageView ivDisplayPassword;
    @BindViewById
    private BeautyEditText betPassword;
    @BindViewById
    private BeautyEditText betNewUsername;
    @BindViewById
    private ThemeImageView ivClearPassword;
    /**
     * Holds the password from the last submit attempt; reLoginIn reuses it for the follow-up login
     * and stores it on the returned user.
     */
    private String confirmPwd;
    /**
     * Holds the name from the last submit attempt; the success callbacks and jumpToLogin read it
     * after the request returns.
     */
    private String newUsername;
    private boolean isUsernameRight = false;
    private boolean isPasswordRight = false;
    /**
     * Tracks whether the password is shown as plain text; onClickEvent flips it together with the
     * transformation method.
     */
    private boolean isShowPassword = false;
    private OnPageChangeListener mListener;
    /**
     * Created in viewCreated, so viewCreated must run before any submit; httpChangeUsername shows
     * it and the request's onFinish dismisses it.
     */
    private CustomProgressDialog mLoadingNormalDialog;
    private MenuItem saveMenuItem;

    /**
     * reLoginIn's success path calls this listener without a null check, so it must be set before
     * a relogin can succeed.
     */
    public void setListener(OnPageChangeListener listener){
        this.mListener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after every invalidateOptionsMenu call from the text listeners. Each run
        // reattaches the click listener to the fresh action view, because clicks on a custom
        // action view do not reach onOptionsItemSelected.
        saveMenuItem = menu.findItem(R.id.action_setting_ok);
        saveMenuItem.setVisible(true);
        // menu_setting may not contain the message item, so it is hidden only when present.
        if (menu.findItem(R.id.action_message) != null) {
            menu.findItem(R.id.action_message).setVisible(false);
        }
        ViewGroup viewGroup = (ViewGroup) MenuItemCompat.getActionView(saveMenuItem);
        viewGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpChangeUsername();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting_ok) {
            // httpChangeUsername returns true on every path, so the item counts as handled even
            // when validation fails.
            return  httpChangeUsername();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 修改用户名
     */
    private boolean httpChangeUsername() {
        newUsername = betNewUsername.getText().toString();
        // The minimum length comes from an integer resource, with one value for nicknames and one
        // for usernames. For example, with a minimum of 4 the input "abc" shows the length tip and
        // no request is sent.
        if (newUsername.length() < ViewUtils.getInteger(App.openNickNameTest ? R.integer.profile_nick_name_less_than_length : R.integer.profile_user_name_less_than_length)) {
            showErrorPrompt(ViewUtils.getString(App.openNickNameTest ? R.string.tips_nickname_length_requested
                    : R.string.tips_username_length_requested));
            return true;
        }
        confirmPwd = betPassword.getContent();
        // The password must fall within the inclusive range set by two resources: below the
        // minimum or above the maximum shows a tip and stops the submit.
        if (confirmPwd.length() < ViewUtils.getInteger(R.integer.profile_password_less_than_length)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_password_length_requested));
            return true;
        } else if (confirmPwd.length() > ViewUtils.getInteger(R.integer.profile_password_longer_than_length)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_password_too_long));
            return true;
        }
        // The loading dialog appears before the request is queued, and the keyboard is hidden so
        // it does not cover the dialog.
        mLoadingNormalDialog.show();
        if (ScreenUtils.isImeShow(mContext)) {
            ScreenUtils.hideSoftKeyboardIfShow(mActivity);
        }
        HttpApiClient.changeUsername(newUsername, confirmPwd).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                // Updates the in-memory user at once, before the relogin. The dialog cannot be
                // cancelled, so its OK button is the way forward and leads to reLoginIn.
                App.getUser_2().setUsername(newUsername);
                String title = ViewUtils.getString(R.string.change_username_title_when_logged);
                String msg = ViewUtils.getString(App.openNickNameTest ? R.string.change_nickname_tip_when_logged
                        : R.string.change_username_tip_when_logged, newUsername);
                new CustomAlertDialog(mContext).builder().setTitle(title)
                        .setCanceledOnTouchOutside(true)
                        .setMsg(msg)
                        .setCancelable(false)
                        .setIsThemeSingleButton(true)
                        .setPositiveButton(R.string.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reLoginIn();
                            }
                        }).show();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure only shows a generic prompt; nothing local is changed.
                showErrorPrompt(ViewUtils.getString(R.string.clear_pattern_request_failed));
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                // Dismisses the loading dialog in the finish callback so that success, error and
                // failure all close it.
                mLoadingNormalDialog.dismiss();
            }

            @Override
            public void onError(BaseBean baseBean) {
                // Server errors with an empty message show nothing. For code "110" the first
                // "Nickname" in the message is swapped for the localized label, so "Nickname
                // taken" becomes the label text followed by " taken".
                if (!TextUtils.isEmpty(baseBean.getErrmsg())) {
                    if ("110".equals(baseBean.getErrcode())) {
                        showErrorPrompt(baseBean.getErrmsg().replaceFirst("Nickname", ViewUtils.getString(App.openNickNameTest ? R.string.label_change_nickname : R.string.label_change_username)));
                    } else {
                        showErrorPrompt(baseBean.getErrmsg());
                    }
                }
            }
        });
        return true;
    }

    /**
     * 重新登录
     */
    private void reLoginIn() {
        // Uses its own progress dialog, separate from mLoadingNormalDialog, because it covers the
        // location lookup and the login that follow the change.
        final CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        dialog.show();
        new LocationCustomManager().getGPS(new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int result, LocationBean bean) {
                String gps_latitude = "";
                String gps_longitude = "";
                // When no location is available both coordinates stay empty strings and the login
                // is still sent.
                if (bean != null) {
                    gps_latitude = bean.getGps_latitude();
                    gps_longitude = bean.getGps_longitude();
                }
                // Logs in with getRealUsername and the password confirmed on submit, so the new
                // session is issued after the rename.
                RestClient.login(App.getUser_2().getRealUsername(), confirmPwd, gps_latitude, gps_longitude).enqueue(new CustomCallBack<UserBean>() {
                    @Override
                    public void onSuccess(Call<UserBean> call, UserBean userBean) {
                        // The returned bean is filled with the submitted password and new name,
                        // and city_name is copied from city, before saveUser persists it.
                        userBean.setPassword(confirmPwd);
                        userBean.setUsername(newUsername);
                        userBean.setCity_name(userBean.getCity());
                        saveUser(userBean);
                        // Caches the new name under the same key jumpToLogin writes, so both paths
                        // leave the same stored username.
                        ACache.get(FacebookSdk.getApplicationContext()).put("acache_user_name", newUsername);
                        // Closes the instant-messaging connection before restarting the login
                        // service with the RESTART type, so the new session replaces the old
                        // connection.
                        RestClient.closeIMConnection();
                        RestClient.login(StartServiceType.TYPE.RESTART.toString());
                        mListener.onPageChange(275 , 531);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        // A server-side login error shows its message and then clears the session
                        // through jumpToLogin.
                        showErrorPrompt(baseBean.getErrmsg());
                        jumpToLogin();
                    }

                    @Override
                    public void onFinish(Call<UserBean> call) {
                        super.onFinish(call);
                        // Cancels the relogin dialog in the finish callback so every outcome
                        // releases it.
                        dialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        super.onFailure(call, t);
                        // Unlike onError, a transport failure only shows a prompt and leaves the
                        // session and the page as they are.
                        showErrorPrompt(ViewUtils.getString(R.string.request_failed));
                    }
                });
            }
        });
    }

    /**
     * 清除所有缓存数据,跳去登录界面
     */
    private void jumpToLogin() {
        //清空消息列表
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before App.removeActivitys so stale notifications are cleared before the Login page
        // is opened.
        notificationManager.cancelAll();//消息栏消息
        App.removeActivitys();
        //保存新的登录用户名
        ACache.get(FacebookSdk.getApplicationContext()).put("acache_user_name", newUsername);
        //清除数据库中的用户数据
        UniversalDao universalDao = new UniversalDao(mContext);
        // Removes the stored user rows; the in-memory user is then kept with the new name and an
        // empty password and persisted by App.saveUser.
        universalDao.deleteAllUser();
        //更新用户名并清除密码
        App.getUser_2().setUsername(newUsername);
        App.getUser_2().setPassword("");
        App.saveUser();
        //清除facebook数据
        FacebookBean.getInstance().clear();
        // Clears the cached Facebook data and logs out of the Facebook SDK so the next login
        // starts without that session.
        LoginManager.getInstance().logOut();
        //清空未读数
        if (App.getInstance().cache_noticeBean.interested_count != null) {
            App.getInstance().cache_noticeBean.interested_count.setNew_count(0);
        }
        if (App.getInstance().cache_noticeBean.viewed_count != null) {
            App.getInstance().cache_noticeBean.viewed_count.setNew_count(0);
        }
        App.getInstance().cache_noticeBean.new_meet_count = 0;
        App.getInstance().cache_noticeBean.moment_new_notification_count = 0;
        // Posts MATCH_RESET so subscribers of MainMenuItemClickEvent reset their state after the
        // counters are cleared.
        EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.MATCH_RESET));
        //跳转到登录界面
        Bundle bundle = new Bundle();
        // Passes the new name as loginUsername along with the extra_open_from and target_tab
        // values to the Login page.
        bundle.putCharSequence("loginUsername", newUsername);
        bundle.putString("extra_open_from", "Splash");
        bundle.putInt("target_tab", 1);
        // FLAG_ACTIVITY_NEW_TASK lets the page start even when mContext is not an Activity.
        ActivityUtils.getInstance().openPage(mContext, "Login", bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        //清除注册次数缓存
        ACache.get(App.getInstance()).remove("REGISTER_COUNT_CACHE");
        //消息相关清除操作
        MessageManager messageManager = Utils.getMessageManager();
        // Utils.getMessageManager can return null, so the messaging cleanup runs only when a
        // manager exists.
        if (messageManager != null) {
            messageManager.disconnectServer();
            messageManager.clearCacheGroupChat();
            messageManager.deleteAllUser();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_username_change, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        //设置当前用户名
        mLoadingNormalDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        if (App.openNickNameTest) {
            tvPrompt.setText(R.string.label_current_nickname);
            betNewUsername.setHint(R.string.hint_new_nickname);
        } else {
            tvPrompt.setText(R.string.label_current_username);
            betNewUsername.setHint(R.string.hint_new_username);
        }
        // An empty stored name replaces the label with an error text. Otherwise the label and the
        // name are joined with a space, so label "L" and name "alice" give "L alice".
        if (TextUtils.isEmpty(App.getUser_2().getUsername())){
            tvPrompt.setText(R.string.tips_current_email_wrong);
        }else {
            tvPrompt.setText(String.format("%s %s", tvPrompt.getText(), App.getUser_2().getUsername()));
        }
        //设置长度过滤器
        int targetInt = ViewUtils.getInteger(R.integer.profile_user_name_longer_than_length);
        InputFilter[] filters = {new InputFilter.LengthFilter(targetInt)};
        betNewUsername.getEditText().setFilters(filters);
        betNewUsername.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        betNewUsername.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {

            @Override
            public void onTextChanged() {
                String text = betNewUsername.getText();
                String filtered = StringUtils.stringFilterChar(text);
                // setText fires this listener again, but on that pass the text already equals its
                // filtered form, so the replacement does not repeat. The cursor is then moved to
                // the end.
                if (!text.equals(filtered)) {//不相同则替换为过滤后的字符串
                    betNewUsername.setText(filtered);
                    betNewUsername.getEditText().setSelection(filtered.length());
                }
                String username = betNewUsername.getText();
                isUsernameRight = !TextUtils.isEmpty(username) && username.length() >= 1;
                ivClearUsername.setVisibility(isUsernameRight ? View.VISIBLE : View.GONE);
                // This branch only ever sets the password flag to true; the password listener is
                // what clears it.
                if (!TextUtils.isEmpty(betPassword.getText().toString()))
                    isPasswordRight = true;

                // getActivity is null once the fragment is detached. Invalidating the menu re-runs
                // onPrepareOptionsMenu.
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });
        betNewUsername.setEditViewIMOption(EditorInfo.IME_ACTION_NEXT);
        betNewUsername.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {

            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                boolean isUsernameNotEmpty = betNewUsername.getText().length() > 0;
                // The clear icon shows only while the field has focus and holds text; otherwise it
                // is GONE.
                ivClearUsername.setVisibility(hasFocus && isUsernameNotEmpty ? View.VISIBLE : View.GONE);
            }
        });
        betPassword.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {
            @Override
            public void onTextChanged() {
                String str = betPassword.getText();
                isPasswordRight = !TextUtils.isEmpty(str);
                // While typing, an empty password hides the clear icon as INVISIBLE, keeping its
                // space; the focus listener below uses GONE instead.
                if (str.length() > 0) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                } else {
                    ivClearPassword.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(betNewUsername.getText())
                        && betNewUsername.getText().length() >= 1) {
                    isUsernameRight = true;
                }
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });
        betPassword.setEditViewIMOption(EditorInfo.IME_ACTION_DONE);
        betPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the form through the same path as the save menu item; other IME
                // actions are not handled here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    httpChangeUsername();
                    return true;
                }
                return false;
            }
        });
        betPassword.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {
            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                boolean isPasswordNotEmpty = betPassword.getText().toString().length() > 0;
                ivClearPassword.setVisibility(hasFocus && isPasswordNotEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClickEvent(ids = {"ivDisplayPassword", "btnForgotPassword", "ivClearPassword", "ivClearUsername"})
    public void onClickEvent(View view) {
        // Clicks are ignored after the fragment loses its activity, and repeated taps are dropped
        // by ViewUtils.isFastClick.
        if (mActivity == null) {
            return;
        }

        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnForgotPassword) {
            openPage("ForgotPsw");
        } else if (id == R.id.ivDisplayPassword) {
            // Toggles between masked and plain text; the selected state of ivDisplayPassword
            // mirrors isShowPassword.
            if (isShowPassword) {
                ivDisplayPassword.setSelected(false);
                betPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowPassword = false;
            } else {
                ivDisplayPassword.setSelected(true);
                betPassword.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowPassword = true;
            }
        } else if (id == R.id.ivClearPassword) {
            // Clearing the text fires the text-change listener, which updates the clear icon and
            // refreshes the menu.
            betPassword.setText("");
        } else if (id == R.id.ivClearUsername) {
            betNewUsername.setText("");
        }
    }
}
