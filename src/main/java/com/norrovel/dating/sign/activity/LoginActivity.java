/*
 * Drives an email-and-password sign-in screen. Text watchers enable the login button once both
 * fields hold text, and a click validates the input locally. A GPS lookup then runs, and the login
 * request is built inside its callback so the coordinates travel with it. The request's error code
 * picks the follow-up: a captcha panel, a reactivation dialog, a changed-username dialog, an
 * account dialog or a toast. A captcha fetch stores the GDSIKey and GDSITime response headers,
 * which later login requests send back with the typed code, and a successful login or reactivation
 * saves the user and opens the main page.
 */
package com.norrovel.dating.sign.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.EmailAutoCompleteTextView;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.dialog.AccountInvalidDialog;
import com.norrovel.dating.sign.dialog.SecureDialog;
import com.norrovel.dating.sign.http.HttpApiClient;
import com.norrovel.dating.sign.model.VerifyCodeBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_login_new")
public class LoginActivity extends ToolbarActivity {
    
    @BindViewById
    private ConstraintLayout cl_verify;
    @BindViewById
    private RelativeLayout fl_top;
    @BindViewById
    private ImageView iv_username_clear;
    @BindViewById
    private ImageView iv_password_see;
    @BindViewById
    private ImageView iv_password_clear;
    @BindViewById
    private Button bt_login;
    @BindViewById
    private TextView tv_forgot;
    @BindViewById
    private TextView tv_email_error;
    @BindViewById
    private TextView tv_pass_error;
    @BindViewById
    private ImageView iv_progress;
    @BindViewById
    private TextView tv_progress;
    @BindViewById
    private LinearLayout ll_progress;
    @BindViewById
    private SimpleDraweeView sdv_verify;
    /**
     * The view id is given explicitly because it differs from the field name.
     */
    @BindViewById(id = "et_user_name")
    private EmailAutoCompleteTextView et_username;
    @BindViewById
    private EditText et_password;
    @BindViewById
    private EditText et_code;
    @BindViewById
    private TextView tvSignInTip;

    @BindViewById
    private TextView welcome_tv;

    private boolean haveUserName = false;
    /**
     * When false, checkInput skips the email-format check; it starts true and only the long press
     * on the forgot-password link clears it, with nothing in this activity setting it back.
     */
    private boolean needCheckEmail=true;
    /**
     * Holds the latest login request so onDestroy can cancel it; the reactivation request uses its
     * own local variable instead.
     */
    protected Call call;

    /**
     * Header values from the last captcha response; null until a captcha has been fetched, and
     * passed as they stand to every later login request.
     */
    private String GDSIKey;
    private String GDSITime;
    /**
     * Shared by the login and reactivation requests, and set to null in onDestroy.
     */
    protected CustomProgressDialog loadingDialog;
    /**
     * Receives the GPS result and sends the login request from inside it, so nothing goes out
     * until the location lookup reports back.
     */
    protected LocationCustomManager.onLocationCustomManagerInterface mCallback;

    private Animation progressRotateAnimation;
    /**
     * Set when the captcha panel is first shown and never cleared here, so from then on httpLogin
     * refuses to send a login without a code.
     */
    private boolean isShowVerify = false;

    @Override
    protected void initTopBar() {
        // The plain title is emptied so only the centred title shows.
        mToolbar.setTitle("");
        setCenterTitle(R.string.reactive_dialog_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showDivider(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openPage("Splash");
    }

    @Override
    protected void initUI() {
        initEditTextListener();
        et_username.setCanAutoComplete(true);
        setShowToolbar();
        tv_forgot.setPadding(0, ScreenUtils.dpToPx(20), 0, ScreenUtils.dpToPx(20));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);

        // Starts disabled; the text watchers enable it once both fields hold text.
        setCanLogin(false);

        tv_forgot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the forgot-password link turns off the email-format check for
                // the rest of this screen, so a username that is not an email address can be
                // submitted; the short vibration is the only feedback.
                needCheckEmail=false;
                //长按震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                return true;
            }
        });
        // The tip appears only when this resource flag is set, with the app name substituted into
        // the format string.
        if(ViewUtils.getBoolean(R.bool.app_sign_in_has_tip)) {
            tvSignInTip.setText(String.format(ViewUtils.getString(R.string.label_sign_in_tip),
                    ViewUtils.getString(R.string.mason_app_name)));
            tvSignInTip.setVisibility(View.VISIBLE);
        }else
            tvSignInTip.setVisibility(View.GONE);

        progressRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forever);
    }

    private void initEditTextListener() {
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty username updates the button, enabling it when the trimmed
                // password also has text, e.g. "a" with a password of three spaces leaves it
                // disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_username_clear.setVisibility(View.GONE);
                } else {
                    iv_username_clear.setVisibility(View.VISIBLE);
                    setCanLogin(et_password.getText().toString().trim().length() > 0);
                }
                // Any edit hides the stale error; INVISIBLE keeps the label's space so the layout
                // does not shift.
                tv_email_error.setVisibility(View.INVISIBLE);
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the username watcher: a non-empty password enables the button only when
                // the trimmed username has text, and the eye and clear icons appear only while
                // there is text.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_password_see.setVisibility(View.GONE);
                    iv_password_clear.setVisibility(View.GONE);
                } else {
                    iv_password_see.setVisibility(View.VISIBLE);
                    iv_password_clear.setVisibility(View.VISIBLE);
                    setCanLogin(et_username.getText().toString().trim().length() > 0);
                }
                tv_pass_error.setVisibility(View.INVISIBLE);
            }
        });

        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both Go and Done submit through the button's click handler, so they pass the
                // same fast-click guard and validation; any other action returns false and keeps
                // its default behaviour.
                final int GO_ID = EditorInfo.IME_ACTION_GO;
                final int GO_ID2 = EditorInfo.IME_ACTION_DONE;
                boolean handled = false;
                if (actionId == GO_ID || actionId == GO_ID2) {
                    bt_login.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void setCanLogin(boolean enable) {
        bt_login.setEnabled(enable);
    }

    @OnClickEvent(ids = {"iv_username_clear", "iv_password_see", "bt_login", "tv_forgot", "iv_password_clear"})
    public void onClickEvent(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ViewUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.iv_username_clear) {
            et_username.getText().clear();
            setCanLogin(false);
        } else if (id == R.id.iv_password_see) {
            // The eye icon's selected state records whether the password is visible; each tap
            // flips it and switches the transformation to match.
            iv_password_see.setSelected(!iv_password_see.isSelected());
            if (iv_password_see.isSelected()) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwd = et_password.getText().toString();
            // The cursor is set back to the end so typing continues after the last character.
            if (!TextUtils.isEmpty(pwd)) {//将光标移到最后面
                et_password.setSelection(pwd.length());
            }
        } else if (id == R.id.bt_login) {
            ScreenUtils.hideSoftKeyboardIfShow(this);
            // Old error labels are hidden first so only this attempt's message shows; a failed
            // check also logs an analytics event, and the error helpers disable the button.
            tv_pass_error.setVisibility(View.INVISIBLE);
            tv_email_error.setVisibility(View.INVISIBLE);
            if (checkInput()) {
                httpLogin();
            } else {
                Map<String, String> maps = new HashMap<>();
                maps.put("From", "Email");
                maps.put("Error", "Input error");
                AnalyticsHelper.logEvent("Login_Failure_errors", maps);
            }
        } else if (id == R.id.tv_forgot) {
            Bundle bundle = new Bundle();
            // This extra tells the forgot-password page that it was opened from sign-in.
            bundle.putString("EXTRA_RESET_PASSWORD_FORM", "EXTRA_FORGET_PASSWORD_FORM_SIGN_IN");
            openPage("ForgotPsw", bundle);
        } else if (id == R.id.iv_password_clear) {
            et_password.getText().clear();
            setCanLogin(false);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its message under the
     * matching field and disabling the button. Both values are trimmed, so the limits apply to the
     * trimmed password: 6 to 30 characters pass, e.g. "abc12" fails as too short and a
     * 31-character password as too long. The email pattern applies only while needCheckEmail is
     * true.
     */
    private boolean checkInput() {
        String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showEmailError(ViewUtils.getString(R.string.tips_username_request));
            return false;
        }
        if(needCheckEmail && !isValidEmail(username)){
            showEmailError(ViewUtils.getString(R.string.tips_email_format_invalid));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showPassError(ViewUtils.getString(R.string.tips_password_request));
            return false;
        }

        if (password.length() < 6) {
            showPassError(ViewUtils.getString(R.string.tips_password_less));
            return false;
        }

        if (password.length() > 30) {
            showPassError(ViewUtils.getString(R.string.tips_password_too_long));
            return false;
        }
        return true;
    }

    /**
     * Shows a failure toast and disables the login button.
     */
    private void showError(String message) {
        ToastUtils.textToast(message, ToastUtils.TOAST_LEVEL_FAIL);
        setCanLogin(false);
    }

    private void showEmailError(String message) {
        tv_email_error.setText(message);
        tv_email_error.setVisibility(View.VISIBLE);
        setCanLogin(false);
    }

    private void showPassError(String message) {
        tv_pass_error.setText(message);
        tv_pass_error.setVisibility(View.VISIBLE);
        setCanLogin(false);
    }

    /**
     * 检查是否是有效的电子邮件地址
     */
    private boolean isValidEmail(CharSequence target) {
        // A null value returns false rather than reaching the matcher.
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void showError(int messageInt) {
        String message = ViewUtils.getString(messageInt);
        showError(message);
    }

    /**
     * Reads the three fields once and captures them for the asynchronous callbacks, so edits made
     * while a request is in flight do not change what is sent. The progress dialog is shown before
     * the captcha-code check, which dismisses it again when the code is missing.
     */
    private void httpLogin() {
        final String username = et_username.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        final String confirmNumber = et_code.getText().toString().trim();
        loadingDialog.show();

        //当显示了验证码后,判断验证码是否为空
        if (isShowVerify && TextUtils.isEmpty(confirmNumber)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_verify_code_request));
            loadingDialog.dismiss();
            return;
        }

        mCallback = new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int code, LocationBean locationBean) {
                // Coordinates default to empty strings when the location result is null, so the
                // login still goes out without a position.
                String latitude = "";
                String longitude = "";
                if (locationBean != null) {
                    latitude = locationBean.getGps_latitude();
                    longitude = locationBean.getGps_longitude();
                }
                // Stored in the field so onDestroy can cancel it; GDSIKey and GDSITime are null
                // unless a captcha was fetched earlier.
                call = RestClient.login(username, password, latitude, longitude, confirmNumber, GDSIKey, GDSITime);
                call.enqueue(new CustomCallBack<UserBean>() {
                    @Override
                    public void onSuccess(Call<UserBean> call, final UserBean userInfo) {
                        // A null body ends here without saving anything or leaving the screen.
                        if (userInfo == null) {
                            return;
                        }
                        Flog.d("ErrorMsg", " login onSuccess real_username:" + userInfo.getRealUsername() + " username:" + userInfo.getUsername());
                        dismissDialog(loadingDialog);

                        setCanLogin(true);
                        // The typed password is put on the user object before saving, and the city
                        // name is copied from the city field.
                        userInfo.setPassword(password);
                        userInfo.setCity_name(userInfo.getCity());

                        saveUser(userInfo);
                        ACache acache = ACache.get(App.getInstance());
                        // Only the username is cached; the password entry is written as an empty
                        // string.
                        acache.put("acache_user_name", username);
                        acache.put("acache_pass_word", "");
                        loginSuccess();
                        // This second call, with the LOGIN start-service type, runs after
                        // loginSuccess has already called finish().
                        RestClient.login(StartServiceType.TYPE.LOGIN.toString());
                        //发送登录成功事件
                        Map<String, String> maps = new HashMap<>();
                        maps.put("From", "Email");
                        AnalyticsHelper.logEvent("Login_Successful", maps);
                        FirebaseAnalytics.getInstance(mContext).logEvent("login", null);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        dismissDialog(loadingDialog);
                        Map<String, String> maps = new HashMap<>();
                        maps.put("From", "Email");

                        // Each recognised error code gets its own follow-up, and any other code
                        // toasts the server message. Code 129 shows the captcha panel in its
                        // loading state and fetches a new image, so the next attempt must include
                        // a code.
                        if ("129".equals(baseBean.getErrcode())) {
                            maps.put("Error", "Blocked");
                            AnalyticsHelper.logEvent("Login_Failure_errors", maps);
                            showErrorPrompt(ViewUtils.getString(R.string.tips_account_danger));
                            showVerifyLoading();
                            getCaptcha(username, password);
                        } else if ("107".equals(baseBean.getErrcode())) {
                            // Code 107 offers reactivation with the same credentials, and the
                            // button is re-enabled so the user can also retry.
                            showDialogRestoreAccount(username, password);
                            setCanLogin(true);
                            maps.put("Error", "Disabled");
                            AnalyticsHelper.logEvent("Login_Failure_errors", maps);
                        } else if ("128".equals(baseBean.getErrcode())) {
                            // the new username follows the last ':' of the message
                            String msgNewUser = baseBean.getErrmsg();
                            // The new name is the trimmed text after the last colon, e.g.
                            // "changed: new_name" gives "new_name"; with no colon, lastIndexOf
                            // gives -1 and the whole trimmed message is used.
                            String newUser = msgNewUser.substring(msgNewUser.lastIndexOf(":") + 1).trim();
                            showUsernameChangedDialog(newUser);
                            setCanLogin(true);
                        } else if ("127".equals(baseBean.getErrcode())) {
                            // Code 127 shows a fixed account message in a dialog and re-enables
                            // the button.
                            showAccountErrorDialog(ViewUtils.getString(R.string.tips_account_error));
                            maps.put("Error", "Password_error");
                            AnalyticsHelper.logEvent("Login_Failure_errors", maps);
                            setCanLogin(true);
                        } else if ("150".equals(baseBean.getErrcode())) {
                            // Code 150 shows the server's own message in the account dialog.
                            showAccountErrorDialog(baseBean.getErrmsg());
                            maps.put("Error", "Blocked");
                            AnalyticsHelper.logEvent("Login_Failure_errors", maps);
                        } else if ("132".equals(baseBean.getErrcode())) {
                            // Code 132 opens the security dialog, whose runnable repeats the whole
                            // login through httpLogin, which rereads the fields and runs a fresh
                            // location lookup.
                            new SecureDialog(mContext, username, new Runnable() {
                                @Override
                                public void run() {
                                    httpLogin();
                                }
                            }).show();
                        } else if ("-1".equals(baseBean.getErrcode())
                                || "-2".equals(baseBean.getErrcode())) {
                            // Codes -1 and -2 toast the server message; showError disables the
                            // button, which the following line enables again.
                            showError(baseBean.getErrmsg());
                            maps.put("Error", "Password_error");
                            AnalyticsHelper.logEvent("Login_Failure_errors", maps);
                            setCanLogin(true);
                        } else {
                            // Other codes toast the message and leave the button disabled through
                            // showError.
                            showError(baseBean.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog(loadingDialog);
                        ToastUtils.textToast(ViewUtils.getString(R.string.request_failed), ToastUtils.TOAST_LEVEL_FAIL);
                    }

                    @Override
                    public void onFinish(Call<UserBean> call) {
                        super.onFinish(call);
                        // dismissDialog checks isShowing, so closing the dialog here again after
                        // onSuccess, onError or onFailure has no further effect.
                        dismissDialog(loadingDialog);
                    }
                });
            }
        };
        // The request is only built in the location callback, so the lookup has to report back
        // before anything is sent.
        new LocationCustomManager().getGPS(mCallback);
    }

    /**
     * Asks whether to reactivate the account. On confirm it calls the enable-account endpoint with
     * the credentials from the failed login and, on success, saves the user and leaves the screen
     * as a normal login does. Cancel only closes the dialog.
     */
    private void showDialogRestoreAccount(final String username, final String password) {
        new CustomAlertDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setMsg(R.string.reactive_dialog_tips_account)
                .setTitle(R.string.reactive_dialog_title)
                .setPositiveButton(R.string.label_restore_reactive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.show();
                        final Call call = RestClient.enableAccount(username, password);
                        call.enqueue(new CustomCallBack<UserBean>() {
                            @Override
                            public void onSuccess(Call<UserBean> call, final UserBean userInfo) {
                                dismissDialog(loadingDialog);
                                ACache acache = ACache.get(App.getInstance());
                                acache.put("acache_user_name", username);
                                acache.put("acache_pass_word", "");
                                // The password from the failed login is put on the returned user
                                // before it is saved.
                                userInfo.setPassword(password);
                                saveUser(userInfo);
                                loginSuccess();
                            }

                            @Override
                            public void onFailure(Call<UserBean> call, Throwable t) {
                                super.onFailure(call, t);
                                dismissDialog(loadingDialog);
                                ToastUtils.textToast(ViewUtils.getString(R.string.http_tips_request_failed), ToastUtils.TOAST_LEVEL_FAIL);
                            }

                            @Override
                            public void onFinish(Call<UserBean> call) {
                                super.onFinish(call);
                                loadingDialog.cancel();
                            }

                            @Override
                            public void onError(BaseBean baseBean) {
                                dismissDialog(loadingDialog);
                                ToastUtils.textToast(ViewUtils.getString(R.string.http_tips_request_failed), ToastUtils.TOAST_LEVEL_FAIL);
                            }
                        });
                        // Cancelling the progress dialog also cancels this reactivation request.
                        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                call.cancel();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Builds the changed-username dialog; its button fills the username field with the new name
     * and puts the cursor after it.
     */
    private void showUsernameChangedDialog(final String newUser) {
        showUsernameChangedDialog(ViewUtils.getString(R.string.change_username_title_when_not_logged),
                ViewUtils.getString(R.string.tips_change_username_successful, newUser),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_username.setText(newUser);
                        et_username.setSelection(newUser.length());
                    }
                });
    }

    private void showAccountErrorDialog(String message) {
        // Returns early when isFinished() reports true, since the dialog is built on this
        // activity.
        if (isFinished()) return;
        new AccountInvalidDialog(this, message).builder().show();
    }

    protected void loginSuccess() {
        // The resource flag decides whether the main page opens with pattern-lock support; this
        // screen is then finished so back does not return to it.
        boolean supportPatternLock = ViewUtils.getBoolean(R.bool.app_support_pattern_lock);
        ActivityUtils.getInstance().openPageMain(mContext, true, supportPatternLock);
        finish();
    }

    /**
     * Accepts null and only dismisses a dialog that is showing, so callers may call it more than
     * once.
     */
    protected void dismissDialog(CustomProgressDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last login and captcha requests, drops the dialog and the location callback,
        // and clears the cached username.
        if (call != null) {
            call.cancel();
        }
        if(getCaptchaCall != null) {
            getCaptchaCall.cancel();
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mCallback != null) {
            mCallback = null;
        }
        ACache acache = ACache.get(mContext);
        acache.put("acache_user_name", "");
    }

    /**
     * The latest captcha request; replaced on each fetch and cancelled in onDestroy.
     */
    Call<VerifyCodeBean> getCaptchaCall;
    /**
     * Puts the captcha panel into its loading state: clears the old code, starts the spinner,
     * hides the image and marks the panel as shown. The password's IME action becomes Next, so
     * that key no longer matches Go or Done in the editor listener and does not submit.
     */
    private void showVerifyLoading() {
        et_code.setText("");
        et_password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cl_verify.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(View.VISIBLE);
        iv_progress.startAnimation(progressRotateAnimation);
        tv_progress.setVisibility(View.GONE);
        sdv_verify.setVisibility(View.INVISIBLE);
        isShowVerify = true;
    }

    private void getCaptcha(String username, String password) {
        getCaptchaCall = HttpApiClient.getCaptcha(username, password);
        getCaptchaCall.enqueue(new CustomCallBack<VerifyCodeBean>() {
            @Override
            public void onGotResponseHead(Headers headers) {
                // The key and time overwrite any earlier values and are sent with the next login
                // request.
                if(headers != null) {
                    GDSIKey = headers.get("GDSI-Key");
                    GDSITime = headers.get("GDSI-Time");
                }
            }

            @Override
            public void onSuccess(Call<VerifyCodeBean> call, VerifyCodeBean response) {
                // An empty image URL counts as failure and shows the network-disconnected message.
                if(response != null && !TextUtils.isEmpty(response.data)) {
                    ll_progress.setVisibility(View.GONE);
                    sdv_verify.setVisibility(View.VISIBLE);
                    sdv_verify.setImageURI(response.data);
                } else {
                    onGotVerifyCodeError(ViewUtils.getString(R.string.network_disconnected));
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                onGotVerifyCodeError(baseBean.errmsg);
            }

            @Override
            public void onFailure(Call<VerifyCodeBean> call, Throwable t) {
                super.onFailure(call, t);
                onGotVerifyCodeError(ViewUtils.getString(R.string.network_disconnected));
            }
        });
    }

    /**
     * Stops the spinner but keeps the progress row visible with its text; tapping that row calls
     * getVerifyCode and fetches a fresh captcha.
     */
    private void onGotVerifyCodeError(String errMsg) {
        ll_progress.setVisibility(View.VISIBLE);
        iv_progress.clearAnimation();
        tv_progress.setVisibility(View.VISIBLE);
        sdv_verify.setVisibility(View.INVISIBLE);
        showErrorPrompt(errMsg);
    }

    @OnClickEvent(ids = {"sdv_verify", "ll_progress"})
    public void getVerifyCode(View view) {
        if (ViewUtils.isFastClick()) return;
        final String username = et_username.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        checkInput();
        showVerifyLoading();
        getCaptcha(username, password);
    }

}
