/*
 * Runs a login screen on top of LoginController: the user enters an account, a password and, once
 * a captcha has been requested, a verification code. doLogin checks these in a fixed order and
 * then calls httpLogin, passing the captcha code and the two saved header values once captcha mode
 * is on. A captcha request goes through getVerifyCode, which validates the fields, calls
 * onShowVerifyLoading to turn captcha mode on, and then calls getCaptcha. After that,
 * onResponseHeadGot stores the header values, and either onShowVerifyCode shows the image or
 * onGotVerifyCodeError shows the failure. On a successful login the account name is cached under a
 * fixed key, and the cached password is always blanked.
 */
package com.norrovel.dating.basic.sign.fragment.taurus;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.sign.fragment.LoginController;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import okhttp3.Headers;

/**
 * 类描述：登录界面
 */
public class LoginFragmentTaurus extends LoginController {
    @BindViewById
    private EditText etAccount, etPassword, etVerifyCode;
    @BindViewById
    private Button btnLogin;
    @BindViewById
    private TextView btnFeedback, tvAgreement, tvForgotPassword;
    @BindViewById
    private ImageView ivClearAccount, ivClearPassword, ivSeeLoginPd;
    @BindViewById
    private TextView tvPassLoginTips, tvEmailLoginTips, tvVerifyLoginTips;
    @BindViewById
    private LinearLayout lnlVerify;
    @BindViewById
    private SimpleDraweeView sdvVerify;
    @BindViewById
    private View lnlProgress, ivProgress, tvProgress;
    @BindViewById
    private CheckBox cbAgreement;
    /**
     * While true, editing the account clears the password field, and the eye icon stays hidden
     * while the password is non-empty. It is reset to false once the password becomes empty.
     */
    private boolean hasOldPassword;

    private Animation progressRoateAnimation;
    /**
     * Set to true by onShowVerifyLoading and never set back to false in this class; while true,
     * doLogin requires a code and uses the captcha overload of httpLogin.
     */
    private boolean isShowVerify = false;
    /**
     * Snapshots of each field taken when it gains focus, compared when it loses focus to decide
     * whether a new captcha is needed.
     */
    private String accountStr, passStr;
    /**
     * Values of the GDSI-Key and GDSI-Time response headers from the captcha request, sent back
     * with a captcha login; null until headers arrive.
     */
    private String GDSIKey, GDSITime;
    /**
     * Cleared by a long press on the forgot-password text, after which doLogin accepts accounts
     * that are not e-mail addresses.
     */
    private boolean needCheckEmail = true;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the framework
     * recreating the fragment.
     */
    public static LoginFragmentTaurus newInstance(String type, String userName, String openFrom) {
        LoginFragmentTaurus f = new LoginFragmentTaurus();
        Bundle args = new Bundle();
        args.putString("login_type", type);
        args.putString("extra_open_from", openFrom);
        args.putString("loginUsername", userName);
        f.setArguments(args);

        return f;
    }

    /**
     * Any text change hides all three inline tips, so a stale error never stays next to edited
     * input.
     */
    @Override
    public void onTextChanged(int arg0, CharSequence arg1, int arg2, int arg3, int arg4) {
        tvPassLoginTips.setVisibility(View.GONE);
        tvEmailLoginTips.setVisibility(View.GONE);
        tvVerifyLoginTips.setVisibility(View.GONE);
    }

    @Override
    protected void afterAccountTextChanged(Editable s) {
        if (s != null && s.length() > 0 && ' ' == s.charAt(s.length() - 1)) {
            s.delete(s.length() - 1, s.length());
        }

        if (!TextUtils.isEmpty(s)) {
            isAccountRight = true;
        } else {
            isAccountRight = false;
            // An emptied account also clears the cached user name.
            if (s.length() == 0) {
                ACache.get(App.getInstance()).put("acache_user_name", "");
            }
        }

        // A changed account invalidates the remembered password, so it is wiped.
        if (hasOldPassword) {
            etPassword.setText("");
        }
    }

    @Override
    protected void afterPassTextChanged(Editable s) {
        // Any non-empty text counts as a valid password here; length limits are enforced only when
        // submitting.
        isPassRight = !TextUtils.isEmpty(s);
        if (!hasOldPassword) {
            ivSeeLoginPd.setVisibility(View.VISIBLE);
        } else {
            // Clearing a remembered password turns it into a normal entry: the eye icon returns,
            // the cached password is blanked, and the flag drops.
            if (s.length() == 0) {
                ivSeeLoginPd.setVisibility(View.VISIBLE);
                ACache.get(App.getInstance()).put("acache_pass_word", "");
                hasOldPassword = false;
            } else {
                ivSeeLoginPd.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Long press on "forgot password" disables the e-mail format check
        tvForgotPassword.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                needCheckEmail = false;
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                // Returning true consumes the long press, so no normal click, and no
                // forgot-password action, follows it.
                return true;
            }
        });
    }

    @Override
    @OnClickEvent(ids = {"btnLogin", "tvForgotPassword", "btnFeedback", "tvAgreement", "tvSignUp", "ivClearPassword", "ivClearAccount", "ivSeeLoginPd"})
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button handled here.
        if (ViewUtils.isFastClick())
            return;

        int id = v.getId();

        if (id == R.id.btnLogin) {
            super.closeKeyBoard();
            doLogin();

        } else if (id == R.id.btnFeedback) {
            onFeedbackClick();
        } else if (id == R.id.tvForgotPassword) {
            onForgotPasswordClick(etAccount.getText().toString());
        } else if (id == R.id.ivClearAccount) {
            etAccount.setText("");
            ivClearAccount.setVisibility(View.GONE);
        } else if (id == R.id.ivClearPassword) {
            etPassword.setText("");
            ivClearPassword.setVisibility(View.GONE);
        } else if (id == R.id.ivSeeLoginPd) {
            // Switches between masked and plain text; the selection is then moved to the end so
            // the cursor stays after the last character.
            if (ivSeeLoginPd.isSelected()) {
                ivSeeLoginPd.setSelected(false);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ivSeeLoginPd.setSelected(true);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    /**
     * The checks run in order and stop at the first failure. With the e-mail check on, an empty
     * account fails the e-mail pattern first, so the user sees the format error rather than the
     * request error. A 5-character password gets the "less" tip, and a 31-character one gets a
     * toast instead of an inline tip.
     */
    private void doLogin() {
        String account = etAccount.getText().toString().trim();
        String pass = etPassword.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (needCheckEmail && !isValidEmail(account)) {
            showEmailError(ViewUtils.getString(R.string.tips_email_format_invalid));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            onAccountInvalid(account);
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            showPassError(ViewUtils.getString(R.string.tips_password_request));
            onPasswordError();
            return;
        }
        if (pass.length() < 6) {
            showPassError(ViewUtils.getString(R.string.tips_password_less));
            onPasswordError();
            return;
        }
        if (pass.length() > 30) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_password_too_long));
            onPasswordError();
            return;
        }

        // Once captcha mode is on, a login is sent only with a non-empty code plus the stored
        // header values.
        if (!isShowVerify) {
            httpLogin(account, pass);
        } else {
            if (TextUtils.isEmpty(verifyCode)) {
                showVerifyError(ViewUtils.getString(R.string.tips_verify_code_request));
                return;
            }
            httpLogin(account, pass, verifyCode, GDSIKey, GDSITime);
        }

    }

    /**
     * 验证邮箱地址
     */
    private boolean isValidEmail(CharSequence email) {
        // Null is rejected directly; any other text must fully match the platform's e-mail address
        // pattern.
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Wired to the captcha image and the progress area, and also called with null from the focus
     * listeners, which is allowed because the view is never read. It runs the same password checks
     * as doLogin but not the e-mail format check, and here a too-long password shows an inline
     * tip.
     */
    @OnClickEvent(ids = {"sdvVerify", "lnlProgress"})
    public void getVerifyCode(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        String account = etAccount.getText().toString().trim();
        String pass = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            onAccountInvalid(account);
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            showPassError(ViewUtils.getString(R.string.tips_password_request));
            onPasswordError();
            return;
        }
        if (pass.length() < 6) {
            showPassError(ViewUtils.getString(R.string.tips_password_less));
            onPasswordError();
            return;
        }
        if (pass.length() > 30) {
            showPassError(ViewUtils.getString(R.string.tips_password_too_long));
            onPasswordError();
            return;
        }

        // The loading UI is shown and captcha mode turned on before the request starts.
        onShowVerifyLoading();
        getCaptcha(account, pass);
    }

    @Override
    protected void onShowErrorPrompt() {

    }

    @Override
    protected void onAccountInvalid(String account) {
        showEmailError(ViewUtils.getString(R.string.tips_email_request));
    }

    @Override
    protected void onPasswordError() {
        isPassRight = false;
    }

    @Override
    protected void displayUIOnLoginSuccess(String password) {
        // Only the user name can be remembered, and only when the checkbox is checked; the stored
        // password is blanked in both branches.
        btnFeedback.setVisibility(View.GONE);

        ACache mCache = ACache.get(App.getInstance());
        if (cbAgreement.isChecked()) {
            mCache.put("acache_user_name", etAccount.getText().toString());
            mCache.put("acache_pass_word", "");
        } else {
            mCache.put("acache_user_name", "");
            mCache.put("acache_pass_word", "");
        }

    }

    @Override
    protected void displayUIOnLoginError() {

    }

    @Override
    protected void onLoginError() {
        // Flag inherited from LoginController, set so the controller can see that the last attempt
        // failed.
        isLoginError = true;
    }

    @Override
    protected void onActivityResult() {

    }

    /**
     * Captures the password before replacing the account and writes it back, undoing any clearing
     * that the account change causes. The login is then submitted via performClick, so it goes
     * through onClick and its fast-click check.
     */
    @Override
    protected void onUsernameChanged(String username) {
        String s = etPassword.getText().toString();

        etAccount.setText(username);
        etPassword.setText(s);

        btnLogin.performClick();
    }

    @Override
    protected void showErrorPrompt(String errorMsg) {
        onShowErrorPrompt();
        ToastUtils.textToast(errorMsg, ToastUtils.TOAST_LEVEL_FAIL);
    }

    private void showEmailError(String errorMsg) {
        tvEmailLoginTips.setVisibility(View.VISIBLE);
        tvEmailLoginTips.setText(errorMsg);
    }

    private void showPassError(String errorMsg) {
        tvPassLoginTips.setVisibility(View.VISIBLE);
        tvPassLoginTips.setText(errorMsg);
    }

    private void showVerifyError(String errorMsg) {
        tvPassLoginTips.setVisibility(View.VISIBLE);
        tvPassLoginTips.setText(errorMsg);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Go action submits directly, without the fast-click check that onClick
        // applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            doLogin();
            return true;
        }
        return false;
    }

    /**
     * Prefills the account from the inherited username field and marks it valid, so the user need
     * not retype it.
     */
    @Override
    protected void bindView() {
        if (!TextUtils.isEmpty(username)) {
            isAccountRight = true;
            etAccount.clearFocus();
            etAccount.setText(username);
        }

        etAccount.setOnEditorActionListener(this);
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvEmailLoginTips.setVisibility(View.GONE);
                if (s.length() > 0) {
                    ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    ivClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        new CustomTextWatcher(etAccount, 0);
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etAccount.setSelected(hasFocus);
            }
        });

        // Masks the password from the start; the eye icon toggles this later.
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etPassword.setOnEditorActionListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvPassLoginTips.setVisibility(View.GONE);
                if (s.length() > 0) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                } else {
                    ivClearPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        new CustomTextWatcher(etPassword, 1);
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPassword.setSelected(hasFocus);
            }
        });

        etVerifyCode.setOnEditorActionListener(this);

        // Shows the login button label in upper case whatever the string resource holds.
        btnLogin.setAllCaps(true);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, as in the other fragments here.
        return inflater.inflate(R.layout.fragment_login_taurus, null);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {


        super.viewCreated(view, savedInstanceState);

        // Both fields start unselected, so neither shows a selected style before it gains focus.
        etAccount.setSelected(false);
        etPassword.setSelected(false);

        // Saved credentials are read but not restored into the fields
        ACache mCache = ACache.get(mContext);
        mCache.getAsString("acache_user_name");
        String savedUsername = "";
        if (TextUtils.isEmpty(savedUsername)) {
            etAccount.setText("");
            etAccount.clearFocus();
        } else {
            etAccount.setText(savedUsername);
            etAccount.clearFocus();
        }
        mCache.getAsString("acache_pass_word");
        String oldPass = "";
        if (!TextUtils.isEmpty(oldPass)) {
            hasOldPassword = true;
            etPassword.setText("");
            mCache.put("acache_pass_word", "");
        }

        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    accountStr = etAccount.getText().toString();
                } else {
                    if (isShowVerify && !TextUtils.isEmpty(accountStr) && !accountStr.equals(etAccount.getText().toString())) {
                        getVerifyCode(null);
                    }
                }
            }
        });
        // Same rule as the account field: a changed password while in captcha mode fetches a new
        // captcha.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passStr = etPassword.getText().toString();
                } else {
                    if (isShowVerify && !TextUtils.isEmpty(passStr) && !passStr.equals(etPassword.getText().toString())) {
                        getVerifyCode(null);
                    }
                }
            }
        });

        // Loaded once here and started each time onShowVerifyLoading runs.
        progressRoateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forever);
    }

    @Override
    protected void onShowVerifyLoading() {
        // Clears the previous code, and switches the password field's keyboard action to Next so
        // input moves on to the code field.
        etVerifyCode.setText("");
        etPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        lnlVerify.setVisibility(View.VISIBLE);
        lnlProgress.setVisibility(View.VISIBLE);
        ivProgress.startAnimation(progressRoateAnimation);
        tvProgress.setVisibility(View.GONE);
        sdvVerify.setVisibility(View.GONE);
        isShowVerify = true;
    }

    @Override
    protected void onShowVerifyCode(String verifyCodeUrl) {
        // Replaces the spinner with the captcha image loaded from the given URL.
        lnlProgress.setVisibility(View.GONE);
        sdvVerify.setVisibility(View.VISIBLE);
        sdvVerify.setImageURI(verifyCodeUrl);
    }

    @Override
    protected void onResponseHeadGot(Headers headers) {
        // Null headers leave the previous key and time unchanged.
        if (headers != null) {
            GDSIKey = headers.get("GDSI-Key");
            GDSITime = headers.get("GDSI-Time");
        }
    }

    /**
     * Leaves the progress area visible with the spinner stopped and its text shown; since that
     * area is wired to getVerifyCode, tapping it requests a new captcha.
     */
    @Override
    protected void onGotVerifyCodeError(String error) {
        lnlProgress.setVisibility(View.VISIBLE);
        ivProgress.clearAnimation();
        tvProgress.setVisibility(View.VISIBLE);
        sdvVerify.setVisibility(View.GONE);
        showErrorPrompt(error);
    }


}
