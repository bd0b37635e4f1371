/*
 * Runs the email verification screen, where the user types a code and submits it or asks for a new
 * one. The verify button is enabled only while the code field holds text. A submitted code is sent
 * by verifyEmailCall(). When the reply carries ret == 1, the screen shows a success toast, posts a
 * VerifyEmailSuccessEvent, sets the cached user's verified_email flag to 1 and finishes. The
 * resend and verify requests share one loading dialog, which is created on demand and dropped once
 * closed. Both requests are kept in fields so that onDestroy() can cancel whichever is still
 * running.
 */
package com.norrovel.dating.basic.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.VerifyEmailCodeBean;
import com.norrovel.dating.basic.settings.activity.SettingsActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.VerifyEmailSuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_verify_email_by_code")
public class VerifyEmailByCodeActivity extends ToolbarActivity{

    @BindViewById
    private TextView tvVerifyTip;
    @BindViewById
    private EditText etVerifyEmailCode;
    @BindViewById
    private Button btnVerifyEmail;

    /**
     * Shared by both requests and created lazily by whichever runs first; closeLoadingDialog()
     * sets it back to null, so the next request builds a fresh one.
     */
    private CustomProgressDialog mLoadingDialog = null;
    /**
     * Handle for the code-submission request, kept only so onDestroy() can cancel it.
     */
    private Call<VerifyEmailCodeBean> verifyEmailCodeBeanCall;
    /**
     * Handle for the resend request, kept for the same cancellation in onDestroy().
     */
    private Call<VerifyEmailCodeBean> verifyEmailCode;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_verify_email);
    }

    @Override
    protected void initUI() {
        // Inserts the cached user's email address into the localized tip text.
        String tip = String.format(ViewUtils.getString(R.string.verify_email_by_code)
                , App.getUser_2().getEmail());
        tvVerifyTip.setText(tip);

        btnVerifyEmail.setAllCaps(true);

        etVerifyEmailCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString() ;
                // Runs after every edit, so clearing the field disables the button again.
                btnVerifyEmail.setEnabled(!TextUtils.isEmpty(code));
            }
        });
    }

    @OnClickEvent(ids = {"btnVerifyEmail", "btnChangeEmail","tvResendCode"})
    public void onClickEvent(View v) {
        // Drops clicks once the activity reference is gone, and drops rapid repeat taps so a
        // request is not sent twice.
        if (mActivity == null || ViewUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btnVerifyEmail) {
            verifyEmailCall();
        } else if (id == R.id.btnChangeEmail) {
            // Open settings on the change-email page
            Bundle bundle = new Bundle();
            // The settings screen receives the target page and the simple class name of this
            // caller in the same bundle.
            bundle.putInt("extra_target_page", 263);
            bundle.putString("EXTRA_FROM", getClass().getSimpleName());
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tvResendCode) {
            resendVerifyEmailCode();
        }
    }

    private void resendVerifyEmailCode() {
        if(mLoadingDialog == null){
            mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(this);
        }
        mLoadingDialog.show();
        // Stored before enqueue so that a destroy during the request can cancel it.
        verifyEmailCode = HttpApiClient.getVerifyEmailCode();
        verifyEmailCode.enqueue(new CustomCallBack<VerifyEmailCodeBean>() {
            @Override
            public void onSuccess(Call<VerifyEmailCodeBean> call, VerifyEmailCodeBean response) {
                // A null response shows nothing; the dialog is still closed in onFinish().
                if (response != null) {
                    if (response.getRet() == 1) {
                        ToastUtils.textToast(String.format(ViewUtils.getString(R.string.verify_email_send_again)
                                ,App.getUser_2().getEmail()), ToastUtils.TOAST_LEVEL_SUCCESS);
                    } else {
                        ToastUtils.textToast(response.getErrmsg());
                    }
                }
            }

            @Override
            public void onError(BaseBean response) {
                // Errors without a message close the dialog silently.
                if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                    ToastUtils.textToast(response.getErrmsg());
                }
            }

            @Override
            public void onFinish(Call call) {
                closeLoadingDialog();
            }
        });
    }

    private void verifyEmailCall() {
        String code = etVerifyEmailCode.getText().toString() ;
        // Only the raw text is checked for emptiness; the trim applies just to the value that is
        // sent.
        if(TextUtils.isEmpty(code)){
            return ;
        }

        verifyEmailCodeBeanCall = HttpApiClient.verifyEmailByCode(code.trim());

        if(mLoadingDialog == null){
            mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(this);
        }
        mLoadingDialog.show();
        verifyEmailCodeBeanCall.enqueue(new CustomCallBack<VerifyEmailCodeBean>() {
            @Override
            public void onSuccess(Call<VerifyEmailCodeBean> call, VerifyEmailCodeBean response) {
                // Closing here, before finish(), is repeated by onFinish(); the second call does
                // nothing because closeLoadingDialog() checks for null and for showing.
                closeLoadingDialog();
                if (response != null) {
                    if (response.getRet() == 1) {
                        ToastUtils.textToast("Verify email success!", ToastUtils.TOAST_LEVEL_SUCCESS);
                        EventUtils.post(new VerifyEmailSuccessEvent());
                        // Updates the in-memory user so other screens read the email as verified
                        // without refetching.
                        App.getUser_2().getComplete_profile_info().setVerified_email(1);
                        finish();
                    } else {
                        ToastUtils.textToast(response.getErrmsg());
                    }
                }
            }

            @Override
            public void onError(BaseBean response) {
                if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                    ToastUtils.textToast(response.getErrmsg());
                }
            }

            @Override
            public void onFinish(Call<VerifyEmailCodeBean> call) {
                super.onFinish(call);
                closeLoadingDialog();
            }
        });
    }

    private void closeLoadingDialog() {
        // Cancels only a dialog that is showing, so calling this twice per request is harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either call may never have been made, hence the null checks.
        if (verifyEmailCodeBeanCall != null) {
            verifyEmailCodeBeanCall.cancel();
        }

        if(verifyEmailCode != null){
            verifyEmailCode.cancel();
        }
    }
}
