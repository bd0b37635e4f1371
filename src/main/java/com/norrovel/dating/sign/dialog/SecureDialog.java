/*
 * Runs a two-page login authorization flow in a dialog. On page 0 the user types a code sent by
 * email; on page 1 they choose to keep the account secure or allow travel. Taps go through
 * viewClick, which either changes page or calls verifyCode. verifyCode sends username, code and
 * disableFeature; a result of 1 closes the dialog and runs successfulRunnable, and any other
 * result returns to page 0. sendCodeMail asks for a new code. Both calls are kept in fields so
 * cancel() can abort them, and Back steps from page 1 to page 0 before it closes the dialog.
 */
package com.norrovel.dating.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.http.HttpApiClient;
import com.norrovel.dating.sign.model.AuthLoginBean;

import retrofit2.Call;

public class SecureDialog extends Dialog {
    @BindViewById
    private ConstraintLayout cl_action;
    @BindViewById
    private Group gp_code;
    @BindViewById
    private TextView tv_title;
    @BindViewById
    private TextView tv_content;
    @BindViewById
    private TextView tv_resend;
    @BindViewById
    private TextView tv_feedback;
    @BindViewById
    private TextView tv_travel;
    @BindViewById
    private Button bt_continue;
    @BindViewById
    private Button bt_cancel;
    @BindViewById
    private EditText et_code;


    /**
     * Used to inflate the layout, create the progress dialog and open the feedback page.
     */
    private Context mContext;

    /**
     * Sent with both the verify request and the resend request.
     */
    private String username;
    /**
     * May be null; it runs only after a result of 1, once the dialog has been cancelled.
     */
    private Runnable successfulRunnable;

    /**
     * Applies the dialog theme; the public constructor calls it first so mContext is set before
     * inflation.
     */
    private SecureDialog(Context context) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
    }

    public SecureDialog(Context context, String username, Runnable successfulRunnable) {
        this(context);
        this.username = username;
        this.successfulRunnable = successfulRunnable;

        // Inflated without a parent, so the layout params on the view are set by hand below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_secure, null);
        // Binds the @BindViewById fields and the @OnClickEvent handler to this view; it must run
        // before any bound field is used, such as bt_continue a few lines down.
        MasonViewUtils.getInstance(mContext).inject(this, view);

        setContentView(view);
        getWindow().setBackgroundDrawable(null);
        // Width is 80% of the screen width, truncated by the cast: a 1080 px wide screen gives 864
        // px.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (ViewUtil.getDisplayMetrics(mContext).widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        bt_continue.setAllCaps(true);
    }

    /**
     * Third argument of the verify request; the travel link sets it to true and Keep-me-secure
     * sets it to false before each submission.
     */
    private boolean disableFeature = false;

    @OnClickEvent(ids = {
            "bt_continue",
            "bt_cancel",
            "tv_travel",
            "tv_feedback",
            "tv_resend"
    })
    public void viewClick(View view) {
        // Drops repeated taps that come too close together, so a double tap cannot send two
        // requests.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bt_cancel) {
            cancel();
        } else if (id == R.id.tv_feedback) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_email_requested", true);
            bundle.putInt("feedback_topic", 1);
            CorePageManager.getInstance().openPage(mContext, "Feedback", bundle);
        } else if (id == R.id.bt_continue) {
            ScreenUtils.hideSoftKeyboardIfShow(this);
            // The page is told apart by the button text, which is keep_me_secure only after
            // switchToPage(1).
            if (bt_continue.getText().equals(ViewUtils.getString(R.string.keep_me_secure))) {
                disableFeature = false;
                verifyCode();
            } else {
                // On page 0 Continue only moves to page 1. The typed code stays in et_code because
                // the code group is hidden, not cleared.
                switchToPage(1);
            }
        } else if (id == R.id.tv_travel) {
            // Travel sends true. A later Keep-me-secure submission resets disableFeature to false.
            disableFeature = true;
            verifyCode();
        } else if (id == R.id.tv_resend) {
            // Passing true shows a success toast once the resend succeeds.
            sendCodeMail(true);
        }
    }

    /**
     * Replaced on each verifyCode call; kept only so cancel() can abort the latest request.
     */
    private Call<AuthLoginBean> verifyCodeCall;

    private void verifyCode() {
        String code = et_code.getText().toString().trim();
        // An empty or blank code sends nothing and shows no message.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A new progress dialog is made for each request and closed in onFinish, whatever the
        // outcome.
        CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
        progressDialog.show();
        verifyCodeCall = HttpApiClient.authorizeLoginAuthorize(username, code, disableFeature);
        verifyCodeCall.enqueue(new CustomCallBack<AuthLoginBean>() {
            @Override
            public void onSuccess(Call<AuthLoginBean> call, AuthLoginBean bean) {
                String errmsg = bean.getErrmsg();
                // -1 means no mapped text: a result other than 0, 3, 4 or 5 with an empty errmsg
                // shows no toast.
                int resId = -1;
                int results = bean.getResults();
                if (results == 1) {
                    ToastUtils.textToast(TextUtils.isEmpty(errmsg) ? ViewUtils.getString(R.string.auth_login_error_1) : errmsg, ToastUtils.TOAST_LEVEL_SUCCESS);
                    // The dialog is cancelled before the callback runs, so the caller's next step
                    // runs with the dialog already closed.
                    SecureDialog.this.cancel();
                    if (successfulRunnable != null) {
                        successfulRunnable.run();
                    }
                } else {
                    if (!TextUtils.isEmpty(errmsg)) {
                        ToastUtils.textToast(errmsg);
                    } else {
                        switch (results) {
                            case 0:
                                resId = R.string.auth_login_error_0;
                                break;
                            case 3:
                                resId = R.string.auth_login_error_3;
                                break;
                            case 4:
                                resId = R.string.auth_login_error_4;
                                break;
                            case 5:
                                resId = R.string.auth_login_error_5;
                                break;
                        }
                        if (resId != -1) {
                            ToastUtils.textToast(resId);
                        }
                    }
                    // Every failed result returns to page 0, which clears et_code, so the user
                    // must enter the code again.
                    switchToPage(0);
                }
            }

            @Override
            public void onError(BaseBean bean) {
                // Transport or server errors only show the message; the page and the typed code
                // stay as they are.
                ToastUtils.textToast(bean.getErrmsg());
            }

            @Override
            public void onFinish(Call<AuthLoginBean> call) {
                // The base handling runs first, then the progress dialog for this request is
                // dismissed.
                super.onFinish(call);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Either 0 or 1; onBackPressed reads it to decide whether Back changes page or closes the
     * dialog.
     */
    private int currentPageNum = 0;

    /**
     * 0 selects the code page; any other value selects the secure-or-travel page.
     */
    private void switchToPage(int pageNum) {
        if (pageNum == 0) {
            bt_continue.setText(R.string.label_continue);
            tv_title.setText(R.string.suspicious_activity);
            tv_content.setText(R.string.copy_code_in_email);
            tv_travel.setVisibility(View.GONE);
            gp_code.setVisibility(View.VISIBLE);
            // Clearing here means a stale code is never resubmitted after a failure or after going
            // back.
            et_code.getText().clear();
        } else {
            bt_continue.setText(R.string.keep_me_secure);
            tv_title.setText(R.string.authorize_attempt);
            tv_content.setText(R.string.if_travel_out);
            tv_travel.setVisibility(View.VISIBLE);
            gp_code.setVisibility(View.GONE);
        }
        currentPageNum = pageNum;
    }

    private Call<AuthLoginBean> sendCodeMailCall;

    /**
     * The show flag affects only the success toast; a failed result always toasts errmsg.
     */
    private void sendCodeMail(boolean show) {
        sendCodeMailCall = HttpApiClient.authorizeLoginSend(username);
        sendCodeMailCall.enqueue(new CustomCallBack<AuthLoginBean>() {
            @Override
            public void onSuccess(Call<AuthLoginBean> call, AuthLoginBean bean) {
                String errmsg = bean.getErrmsg();
                if (bean.getResults() == 1) {
                    if (show) {
                        ToastUtils.textToast(TextUtils.isEmpty(errmsg) ? ViewUtils.getString(R.string.boost_feedback_success) : errmsg, ToastUtils.TOAST_LEVEL_SUCCESS);
                    }
                } else {
                    ToastUtils.textToast(errmsg);
                }
            }

            @Override
            public void onError(BaseBean bean) {
                ToastUtils.textToast(bean.getErrmsg());
            }
        });
    }

    @Override
    public void cancel() {
        // The dialog is closed first, then any request still in flight is cancelled so its
        // callback work is not left running.
        super.cancel();
        if (sendCodeMailCall != null) {
            sendCodeMailCall.cancel();
        }
        if (verifyCodeCall != null) {
            verifyCodeCall.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // From page 1, Back returns to page 0 (clearing the code) instead of closing the dialog.
        if (currentPageNum > 0) {
            switchToPage(currentPageNum - 1);
        } else {
            super.onBackPressed();
        }
    }
}
