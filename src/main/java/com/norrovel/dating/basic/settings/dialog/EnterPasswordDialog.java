/*
 * Asks for the account password in a dialog 80% of the screen wide and checks it with
 * HttpApiClient.verifyPassword. The constructor inflates the layout, lets MasonViewUtils fill the
 * @BindViewById fields, then sets up the input field and width. The @OnClickEvent method routes
 * Done to httpValidatePass. httpValidatePass checks the input locally, shows a progress dialog and
 * enqueues the call; a successful response hands the typed password to OnValidatePasswordResult
 * and closes the dialog. Dismissing cancels any pending call and hides the soft keyboard.
 */
package com.norrovel.dating.basic.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import retrofit2.Call;

public class EnterPasswordDialog extends Dialog implements
        DialogInterface.OnDismissListener {

    public void setOnValidatePasswordResult(
            OnValidatePasswordResult onValidatePasswordResult) {
        this.onValidatePasswordResult = onValidatePasswordResult;
    }

    public EnterPasswordDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public EnterPasswordDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        getWindow().getAttributes().windowAnimations = R.style.ClearPatternAnim;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_enter_password, null);
        setContentView(view);
        // Injection must run before initView and initPos, which dereference the bound fields.
        MasonViewUtils.getInstance(context).inject(this, view);
        initView();
        initPos();
        // Routes every dismissal to onDismiss so an in-flight verification is cancelled.
        setOnDismissListener(this);
    }

    private void initView() {
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; INVISIBLE keeps its space so
                // the row does not shift.
                if (s.length() > 0) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                } else {
                    ivClearPassword.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The keyboard is shown after 200 ms, while focus is requested at once below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftKeyboard(mContext);
            }
        }, 200);
        etPassword.requestFocus();
    }

    private void initPos() {

        // Width is 80% of the display width, e.g. 1080 px gives 864 px; height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(ViewUtil.getDisplayMetrics(mContext).widthPixels * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
        rlRootView.setLayoutParams(params);
    }

    /**
     * Bound fields are filled by MasonViewUtils.inject in the constructor and are null before that
     * call.
     */
    @BindViewById
    private EditText etPassword;
    @BindViewById
    private Button btnCancel;
    @BindViewById
    private Button btnDone;
    @BindViewById
    private ImageView ivClearPassword;
    @BindViewById
    private ImageView ivSeeLoginPd;
    @BindViewById
    private TextView tvForgotPass;
    @BindViewById
    private FrameLayout rlRootView;
    /**
     * The names in ids are the same views as the R.id constants compared below.
     */
    @OnClickEvent(ids = {"tvForgotPass", "btnCancel", "btnDone", "ivSeeLoginPd", "ivClearPassword"})
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.tvForgotPass) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "ValidateLockPattern");
            bundle.putBoolean("EXTRA_IS_NEED_SHOW_USERNAME", true);
            bundle.putBoolean("is_back_to_pattern_page", false);
            // Opens the ForgotPsw page with these extras, then closes this dialog.
            ActivityUtils.getInstance().openPage(mContext, "ForgotPsw", bundle);
            dismiss();

        } else if (id == R.id.btnCancel) {
            dismiss();

        } else if (id == R.id.btnDone) {
            // Disabled to block repeat submits; httpValidatePass or its callbacks re-enable it on
            // a fast click, bad input, success or error.
            btnDone.setEnabled(false);
            httpValidatePass();

        } else if (id == R.id.ivClearPassword) {
            etPassword.setText("");

        } else if (id == R.id.ivSeeLoginPd) {
            // isShowPassword records which transformation is active, and the eye icon's selected
            // state mirrors it.
            if (isShowPassword) {
                ivSeeLoginPd.setSelected(false);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowPassword = false;
            } else {
                ivSeeLoginPd.setSelected(true);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowPassword = true;
            }
            // Puts the caret back at the end of the text after the transformation is swapped.
            etPassword.setSelection(etPassword.getText().length());

        }
    }

    private void httpValidatePass() {
        // A fast repeat click returns early and re-enables Done without sending anything.
        if (ViewUtils.isFastClick()) {
            btnDone.setEnabled(true);
            return;
        }

        final String pass = etPassword.getText().toString();
        // Empty input and passwords shorter than 6 characters are rejected locally with a toast
        // and never sent.
        if (TextUtils.isEmpty(pass) || pass.length() < 6) {
            ToastUtils.textToastOnce(App.getInstance(), R.string.clear_pattern_pass_input_error);
            btnDone.setEnabled(true);
            return;
        }

        ScreenUtils.hideSoftKeyboardIfShow(this);
        loadingDialog = ProgressDialogUtil
                .getCustomProgressDialog(mContext);
        loadingDialog.show();

        // The call is kept in a field so onDismiss can cancel it.
        verifyPasswordCall = HttpApiClient.verifyPassword(pass);
        verifyPasswordCall.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean baseBean) {
                // On success the progress dialog closes and Done is re-enabled. The listener then
                // gets the password, and dismiss triggers onDismiss.
                loadingDialog.dismiss();
                btnDone.setEnabled(true);
                if (onValidatePasswordResult != null) {
                    onValidatePasswordResult.onSuccess(pass);
                }
                dismiss();
            }

            @Override
            public void onError(BaseBean baseBean) {
                // A server rejection keeps this dialog open so the user can try again.
                loadingDialog.dismiss();
                btnDone.setEnabled(true);
                ToastUtils.textToast(R.string.Incorrect_password);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The call is null until the first request is sent.
        if (verifyPasswordCall != null) {
            verifyPasswordCall.cancel();
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away; every dismiss in this class passes
        // through this override.
        ScreenUtils.hideSoftKeyboardIfShow(this);
        super.dismiss();
    }

    private CustomProgressDialog loadingDialog;
    private Call verifyPasswordCall;
    private Context mContext;
    private boolean isShowPassword;
    private OnValidatePasswordResult onValidatePasswordResult;

    public interface OnValidatePasswordResult {
        /**
         * Receives the password the server accepted.
         */
        void onSuccess(String pass);

        void onFailed();
    }
}
