/*
 * Runs the password step of the sign-up wizard. initUI sets up a masked field that blocks typed
 * spaces, caps the length at the register_password_limit resource, shows the see icon while there
 * is text and enables Continue from six characters. Pressing next runs checkPassword, and only an
 * empty result saves the trimmed text in mRegisterBean and advances the callback. Analytics record
 * page opens (tagged Facebook or Email), back presses and each continue result.
 */
package com.norrovel.dating.sign.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;

import java.util.HashMap;
import java.util.Map;

public class SignRegisterFragmentPassWord extends BaseSignRegisterFragment {

    /**
     * Set once from the fragment arguments in initUI, defaulting to false; it only picks the Page
     * From analytics value.
     */
    private boolean isFromFacebook = false;

    @Override
    protected void initUI() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromFacebook = bundle.getBoolean("extra_is_from_facebook_re", false);
        }
        showTip(R.string.tip_create_password);
        setCanContinue(false);
        tv_title.setText(R.string.title_set_password);
        et_input.setHint(R.string.Password);
        et_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Returning "" drops an insertion whose text equals a single space, and null keeps the
        // change as typed, so a pasted string such as "a b" still gets through.
        InputFilter spaceFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(source)) {
                    return "";
                }
                return null;
            }
        };

        int passwordLimit = ViewUtils.getInteger(R.integer.register_password_limit);
        // Both filters run on every edit, the space check first and then the cap at the resource
        // limit.
        et_input.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(passwordLimit)});

        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    iv_see.setVisibility(View.GONE);
                } else {
                    iv_see.setVisibility(View.VISIBLE);
                }
                // Six matches the floor in checkPassword, so Continue stays off while the
                // too-short message would apply.
                setCanContinue(str.length() >= 6);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers a visibility hint that arrives before the view exists; focus and
        // keyboard are forced only while the field is empty.
        if (isVisibleToUser && et_input != null && TextUtils.isEmpty(et_input.getText())) {
            et_input.requestFocus();
            ScreenUtils.showSoftKeyboard(mContext);
        }
    }

    /**
     * Returns "" when StringUtils.passwordFormat accepts the text; otherwise the length picks the
     * message: 0 gives the required one, 1 to 5 the too-short one, above the resource limit the
     * too-long one, and any other rejected text the blank one.
     */
    protected String checkPassword(String password) {
        int fail = 0;
        if (StringUtils.passwordFormat(password)) {
            return "";
        }
        if (password.length() == fail) {
            return ViewUtils.getString(R.string.tips_item_is_requested, ViewUtils.getString(R.string.Password));
        }
        if (password.length() < 6) {
            return ViewUtils.getString(R.string.tips_password_less);
        }
        if (password.length() > ViewUtils.getInteger(R.integer.register_password_limit)) {
            return ViewUtils.getString(R.string.tips_password_too_long);
        }
        return ViewUtils.getString(R.string.tips_password_blank);
    }

    @Override
    protected void bt_nextClick() {
        String result = checkPassword(et_input.getText().toString());
        Map<String, String> body = new HashMap<>();
        // A non-empty result means rejection; the event below is logged either way, with Error or
        // Successful.
        if (result.length() > 0) {
            showError(result);
            body.put("Result", "Error");
        } else {
            // The stored value is trimmed, while checkPassword saw the untrimmed text.
            mRegisterBean.setPassword(et_input.getText().toString().trim());
            body.put("Result", "Successful");
            callBack.OnContinueClick();
        }
        AnalyticsHelper.logEvent("Register_Second_Password_Continue_Touch", body);
    }

    @Override
    public void backPress() {
        super.backPress();
        if (isVisible) {
            AnalyticsHelper.logEvent("Register_Second_Password_Back_Touch");
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
    }

    @Override
    protected void tv_other_click() {
        super.tv_other_click();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            Map<String, String> body = new HashMap<>();
            body.put("Page From", isFromFacebook ? "Facebook" : "Email");
            AnalyticsHelper.logEvent("Register_Second_Password_Page_Open", body);
        }
    }

}
