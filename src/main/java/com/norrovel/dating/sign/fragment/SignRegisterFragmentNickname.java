/*
 * A registration step where the user enters a nickname or a username, chosen by
 * App.openNickNameTest. That choice switches the title, hint, labels, minimum-length resources and
 * analytics Type. A text watcher strips characters using StringUtils.stringFilterChar, toggles the
 * clear button and enables Continue for non-empty text. On Continue, checkUserName validates
 * locally. An error message is shown and logged. Otherwise the server check runs unless the name
 * equals the stored nickname, and only its success stores the name and advances. The pending
 * request is kept so onDestroy can cancel it.
 */
package com.norrovel.dating.sign.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.http.HttpApiClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SignRegisterFragmentNickname extends BaseSignRegisterFragment {

    /**
     * Whether the input is a nickname rather than a username.
     */
    private boolean isNickName = true;

    /**
     * The last nickname-check request, cancelled in onDestroy.
     */
    private Call call;


    @Override
    protected void initUI() {
        isNickName = App.openNickNameTest;
        tv_title.setText(isNickName ? R.string.please_choose_a_nickname : R.string.please_choose_a_username);
        showTip(isNickName ? R.string.tip_create_nick_name: R.string.tip_create_user_name);
        tvPrivacyFirstNameSetVisibility(false);
        setCanContinue(false);
        et_input.setHint(isNickName ? R.string.hit_choose_a_nickname : R.string.hit_choose_a_username);
        et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        int length = ViewUtils.getInteger(R.integer.register_user_name_limit);
        // The maximum length comes from register_user_name_limit and is enforced as the user
        // types.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // clear_rl is null-checked, but iv_clear is used directly.
                if (null != clear_rl) {
                    clear_rl.setVisibility(TextUtils.isEmpty(str) ? View.INVISIBLE : View.VISIBLE);
                }
                iv_clear.setVisibility(TextUtils.isEmpty(str) ? View.INVISIBLE : View.VISIBLE);
                String strr = StringUtils.stringFilterChar(str);
                if (!str.equals(strr)) {
                    // Setting the text fires this watcher again. The cycle stops once filtering
                    // leaves the text unchanged, and the cursor goes to the end.
                    et_input.setText(strr);
                    et_input.setSelection(strr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Continue only tracks emptiness here; length and format are checked when it is
                // tapped.
                setCanContinue(!TextUtils.isEmpty(str));
            }
        });

        if (!TextUtils.isEmpty(FacebookBean.getInstance().getName())) {
            // The Facebook prefill passes through the watcher above like typed text.
            et_input.setText(FacebookBean.getInstance().getName());
            Editable content = et_input.getText();
            if (!TextUtils.isEmpty(content)) {
                et_input.setSelection(content.length());
            }
        }
    }


    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            Map<String, String> analyticsAttribute = new HashMap<>();
            analyticsAttribute.put("Type", isNickName ? "Nickname" : "Username");
            AnalyticsHelper.logEvent("Register_Third_Nickname_Page_Open", analyticsAttribute);
        }
    }

    @Override
    protected void bt_nextClick() {
        final String username = et_input.getText().toString();
        String message = checkUserName(username);
        // Shared by the local shortcut and the server success path, so the name is stored and
        // logged the same way on both.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mRegisterBean.setNickname(username);
                callBack.OnContinueClick();
                Map<String, String> analyticsAttribute = new HashMap<>();
                analyticsAttribute.put("Type", isNickName ? "Nickname" : "Username");
                analyticsAttribute.put("Result", "Successful");
                AnalyticsHelper.logEvent("Register_Third_Nickname_Continue_Touch", analyticsAttribute);
            }
        };
        if (message.length() > 0) {
            showError(message);
            Map<String, String> analyticsAttribute = new HashMap<>();
            analyticsAttribute.put("Result", "Error");
            int limitLength = ViewUtils.getInteger(isNickName? R.integer.profile_nick_name_less_than_length : R.integer.profile_user_name_less_than_length);
            // Empty or too-short input is logged as "Wrong length", and any other error as "Input
            // error".
            if (TextUtils.isEmpty(username) || username.length() < limitLength) {
                analyticsAttribute.put("Error", "Wrong length");
            } else {
                analyticsAttribute.put("Error", "Input error");
            }
            analyticsAttribute.put("Type", isNickName ? "Nickname" : "Username");
            AnalyticsHelper.logEvent("Register_Third_Nickname_Continue_Touch", analyticsAttribute);
        } else {
            // 进行名称重复检测
            if (!TextUtils.isEmpty(mRegisterBean.getNickname())
                    && mRegisterBean.getNickname().equals(username)) {
                // A name equal to the stored nickname advances without another server request.
                runnable.run();
            } else {
                checkNicknameFromServer(runnable);
            }
        }
    }


    @Override
    protected void tv_other_click() {
        super.tv_other_click();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
    }


    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Third_Nickname_Back_Touch");
    }

    protected String checkUserName(String username) {
        // Returns the "required" message for empty input and the "too short" message below the
        // minimum from resources. Any other input yields an empty string, which callers treat as
        // valid.
        if (TextUtils.isEmpty(username) || !StringUtils.usernameFormat(username)
                || (username.length() < ViewUtils.getInteger(isNickName? R.integer.profile_nick_name_less_than_length : R.integer.profile_user_name_less_than_length))
                ) {
            if (TextUtils.isEmpty(username)) {
                return ViewUtils.getString(R.string.tips_item_is_requested,
                        ViewUtils.getString(isNickName? R.string.label_nickname : R.string.label_username));
            } else if (username.length() < ViewUtils.getInteger(isNickName? R.integer.profile_nick_name_less_than_length : R.integer.profile_user_name_less_than_length)) {
                return ViewUtils.getString(isNickName? R.string.tips_nickname_Less : R.string.tips_username_Less);
            }
        }
        return "";
    }

    /**
     * Sends the current text of et_input, shows the progress dialog until onFinish, and runs the
     * given runnable only on success.
     */
    private void checkNicknameFromServer(final Runnable successRunnable) {
        progressDialog.show();
        call = HttpApiClient.checkNickname(et_input.getText().toString());
        call.enqueue(new CustomCallBack() {
            @Override
            public void onSuccess(Call call, BaseBean baseBean) {
                successRunnable.run();
            }

            @Override
            public void onError(BaseBean bean) {
                if (!TextUtils.isEmpty(bean.getErrmsg())) {
                    // For error code "110", the first "Nickname" in the server message is replaced
                    // with the current label, so username mode shows the right word.
                    if ("110".equals(bean.getErrcode())) {
                        showToastError(bean.getErrmsg().replaceFirst("Nickname",
                                ViewUtils.getString(isNickName ? R.string.label_nickname : R.string.label_username)));
                    } else {
                        showToastError(bean.getErrmsg());
                    }
                }
                Map<String, String> analyticsAttribute = new HashMap<>();
                analyticsAttribute.put("Type", isNickName ? "Nickname" : "Username");
                analyticsAttribute.put("Result", "Error");
                analyticsAttribute.put("Error", "Input error");
                AnalyticsHelper.logEvent("Register_Third_Nickname_Continue_Touch", analyticsAttribute);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                showRequestFail();
            }
            @Override
            public void onFinish(Call call) {
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancels the last nickname request, if one was made, before the fragment is torn down.
        if (null != call) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // An empty field gets focus and the soft keyboard when the page becomes visible; a
            // filled one hides the keyboard instead.
            if (null != et_input && TextUtils.isEmpty(et_input.getText())) {
                et_input.requestFocus();
                ScreenUtils.showSoftKeyboard(mContext);
            } else {
                ScreenUtils.hideSoftKeyboardIfShow(getActivity());
            }
        }
    }
}
