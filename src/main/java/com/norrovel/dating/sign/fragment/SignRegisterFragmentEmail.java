/*
 * First registration step: it collects an email, validates it locally and, if it differs from the
 * one already saved, checks availability with the server before storing it in RegisterBean and
 * advancing. A text watcher filters characters and toggles the clear button and continue state. An
 * email from FacebookBean, if present, prefills the field. Both the local and the server path
 * finish through one Runnable that saves and advances. A server error with code 118 makes a login
 * phrase inside the error text clickable, using initAgreement and Clickable.
 */
package com.norrovel.dating.sign.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.http.HttpApiClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SignRegisterFragmentEmail extends BaseSignRegisterFragment {
    // 是否是从facebook注册过来的
    private boolean isFromFacebook = false;
    /**
     * Holds the pending availability request so onDestroy can cancel it.
     */
    private Call call;

    @Override
    protected void initUI() {
        // 同是从facebook过来的
        Bundle bundle = getArguments();
        // The flag read here only changes the "Page From" label in the page-open analytics.
        if (bundle != null) {
            this.isFromFacebook = bundle
                    .getBoolean("extra_is_from_facebook_re", false);
        }

        showTip(R.string.tip_register_email);

        // Continue stays off until the watcher sees non-empty text.
        setCanContinue(false);
        // 重置View的文本
        tv_title.setText(R.string.what_is_your_email);
        // 设置输入控件的键盘类型
        et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        et_input.setCanAutoComplete(true);
        et_input.setHint(R.string.label_email);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                final String text = arg0.toString();

                // Continue follows raw emptiness, while the clear controls follow trimmed length:
                // input made only of spaces enables continue but hides the clear button. clear_rl
                // is null-checked here; iv_clear is not.
                setCanContinue(!TextUtils.isEmpty(text));

                if (text.trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    if (clear_rl != null) {
                        clear_rl.setVisibility(View.VISIBLE);
                    }

                } else {
                    iv_clear.setVisibility(View.GONE);
                    if (clear_rl != null) {
                        clear_rl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Removes characters that StringFilterNameSpace rejects. setText re-enters this
                // watcher with the filtered text, and the selection is moved to the end so typing
                // continues after the last character.
                String text = arg0.toString();
                String filtered = StringUtils.StringFilterNameSpace(text);
                if (!text.equals(filtered)) {
                    et_input.setText(filtered);

                    // 设置新的光标所在位置
                    et_input.setSelection(filtered.length());
                }
            }
        });

        // Prefilling fires the watcher, so a Facebook email also enables continue and shows the
        // clear button.
        if (!TextUtils.isEmpty(FacebookBean.getInstance().getEmail())) {
            et_input.setText(FacebookBean.getInstance().getEmail());
        }

        // After 100 ms, the field takes focus and the keyboard opens only if the field is still
        // empty; a prefilled field hides the keyboard instead. The null check covers the view
        // being gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_input != null
                        && TextUtils.isEmpty(et_input.getText())) {
                    et_input.requestFocus();
                    ScreenUtils.showSoftKeyboard(getActivity());
                } else {
                    ScreenUtils
                            .hideSoftKeyboardIfShow(getActivity());
                }
            }
        }, 100);
    }


    @Override
    protected void tv_other_click() {
        super.tv_other_click();
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_First_Email_Back_Touch");
    }


    /**
     * Matches the whole string against Android's Patterns.EMAIL_ADDRESS; null gives false.
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    protected String checkEmail(String email) {
        String msg = "";
        if (TextUtils.isEmpty(email)) {
            // email不能为空
            msg = ViewUtils
                    .getString(R.string.tips_item_is_requested,
                            ViewUtils.getString(R.string.label_email_address));
        } else if (!isValidEmail(email)) {
            // 格式不不正确
            msg = ViewUtils.getString(R.string.tips_email_format_invalid);
        } else {
            String[] strings = email.split("@");
            String username = strings[0];// 用户收入的用户名
            String mUsername = mRegisterBean.getUsername();// 用户注册的用户名
            if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(username) && mUsername.equals(username)) {
                msg = "Username and email address can't be the same.";
            }
        }

        return msg;
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    protected void bt_nextClick() {
        final String emailstr = et_input.getText().toString();
        String message = checkEmail(emailstr);

        // The same Runnable serves the direct path and the server-success path, so saving the
        // email, advancing and the success log happen one way.
        Runnable successRunnable = new Runnable() {
            @Override
            public void run() {
                mRegisterBean.setEmail(emailstr);
                callBack.OnContinueClick();
                Map<String, String> values = new HashMap<String, String>();
                values.put("Result", "Successful");
                AnalyticsHelper.logEvent(
                        "Register_First_Email_Continue_Touch",
                        values);
            }
        };

        // A non-empty message means local validation failed: show it inline and log the Error
        // result without calling the server.
        if (message.length() > 0) {
            showError(message);
            Map<String, String> values = new HashMap<String, String>();
            values.put("Result", "Error");
            values.put("Error", "Input error");
            AnalyticsHelper.logEvent(
                    "Register_First_Email_Continue_Touch",
                    values);
        } else {
            // An email equal to the one already saved in RegisterBean skips the server check. Any
            // other valid email goes to the server first.
            if (!TextUtils.isEmpty(mRegisterBean.getEmail())
                    && mRegisterBean.getEmail().equals(emailstr)) {
                successRunnable.run();
            } else {
                checkEmailFromServer(successRunnable);
            }
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            Map<String, String> values = new HashMap<String, String>();
            values.put("Page From", this.isFromFacebook ? "Facebook"
                    : "Email");
            AnalyticsHelper.logEvent("Register_First_Email_Page_Open",
                    values);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any availability check still in flight before the fragment is torn down.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * 判断邮箱是否可用
     */
    private void checkEmailFromServer(final Runnable successRunnable) {
        // The progress dialog opened here is dismissed in onFinish. The request is stored in call
        // so onDestroy can cancel it.
        progressDialog.show();
        String emailstr = et_input.getText().toString();
        call = HttpApiClient.checkEmail(emailstr);
        call.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean baseBean) {
                // Only a successful response runs the Runnable that saves the email and advances.
                successRunnable.run();
            }

            @Override
            public void onError(BaseBean baseBean) {
                Flog.d("ErrorMsg", "onError msg:" + baseBean.getErrmsg());
                String error = baseBean.getErrmsg();
                showToastError(baseBean.getErrmsg());
                // Every error shows a toast. Code 118 additionally replaces tv_error with the
                // already-exists tip, then turns the login phrase inside it into a link and logs
                // "Email exists".
                if ("118".equals(baseBean.errcode)) {
                    String message = ViewUtils.getString(R.string.tips_email_already_exists);
                    tv_error.setText(R.string.tips_email_already_exists);
                    initAgreement(tv_error, ViewUtils.getColor(R.color.text_theme));
                    Map<String, String> values = new HashMap<>();
                    values.put("Result", "Error");
                    values.put("Error", "Email exists");
                    AnalyticsHelper.logEvent(
                            "Register_First_Email_Continue_Touch",
                            values);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure shows the generic request-failed message and does not
                // advance.
                super.onFailure(call, t);
                showRequestFail();
            }

            @Override
            public void onFinish(Call call) {
                super.onFinish(call);
                progressDialog.dismiss();
            }
        });
    }

    private void showLoginDialog() {
        new CustomAlertDialog(mContext).builder()
                .setMsg("This Email already exists, please login instead.")
                .setPositiveButton(R.string.label_login, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", et_input.getText().toString());
                        openPage("Login", bundle);
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Runs only while the activity exists and is not finishing. It passes the typed email as
     * "username" to the Login page and then finishes this activity.
     */
    protected View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("username", et_input.getText().toString());
                openPage("Login", bundle);
                getActivity().finish();
            }
        }
    };

    /**
     * Span that forwards clicks to the given listener and draws its text underlined in the given
     * color with the shadow cleared.
     */
    public class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;
        private int color = 0;

        public Clickable(View.OnClickListener l, int color) {
            mListener = l;

            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(color);
            ds.clearShadowLayer();
        }
    }

    /**
     * Wraps the first occurrence of the login tip string within the TextView's current text, so
     * that text must be set before the call. LinkMovementMethod is what lets taps reach the span.
     */
    private void initAgreement(TextView tv, int color) {
        String text = tv.getText().toString();
        SpannableString spanStr = new SpannableString(text);
        String loginTip = ViewUtils.getString(R.string.tips_email_exists_log_in);

        spanStr.setSpan(new Clickable(loginClickListener, color),
                text.indexOf(loginTip), text.indexOf(loginTip)
                        + loginTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spanStr);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
