/*
 * Checks the typed address against Android's email pattern, then sends it with
 * RestClient.forgotPassword while a progress dialog shows. Success shows a toast and closes the
 * page. A server error or failed request shows its text in tv_error and leaves the page open for
 * another try. The pending call is kept in a field so that leaving the page can cancel it.
 */
package com.norrovel.dating.sign.activity;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.sign.R;

import retrofit2.Call;

/**
 * Page "ForgotPsw": the account's email gets a link to reset the password (forgot_password). The
 * field starts with the "username" extra when that is an email.
 */
@BindLayoutById(layoutId = "activity_forgot_password")
public class ForgotPasswordActivity extends ToolbarActivity {
    @BindViewById
    private EditText et_email;
    @BindViewById
    private TextView tv_error;

    /**
     * Created once in initUI. It is shown for each request and hidden in onFinish.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * Holds only the latest request, so onDestroy can cancel it.
     */
    private Call<BaseBean> call;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.title_forgot_password);
    }

    @Override
    protected void initUI() {
        String username = getIntent().getStringExtra("username");
        // The extra is copied only when it is a whole valid email address, so a plain user name
        // leaves the field empty.
        if (username != null && Patterns.EMAIL_ADDRESS.matcher(username).matches()) et_email.setText(username);
        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
    }

    @OnClickEvent(ids = {"bt_send"})
    public void onSendClick(View view) {
        String email = et_email.getText().toString().trim();
        // An empty or malformed address stops here with the format message, and no request is
        // made.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(ViewUtils.getString(R.string.tips_email_format_invalid));
            return;
        }
        // Hides any message left from an earlier attempt before the new request starts.
        tv_error.setVisibility(View.GONE);
        loadingDialog.show();
        call = RestClient.forgotPassword(email);
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                ToastUtils.textToast(R.string.tips_reset_password_sent);
                finish();
            }

            @Override
            public void onError(BaseBean bean) {
                // The server's own errmsg is shown as given.
                showError(bean.getErrmsg());
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                // A failed request shows the generic request-failed text, whatever the cause.
                showError(ViewUtils.getString(R.string.request_failed));
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                // The dialog is hidden here rather than in each outcome callback.
                loadingDialog.dismiss();
            }
        });
    }

    private void showError(String message) {
        tv_error.setText(message);
        tv_error.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // call is null when no send was ever tried.
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
