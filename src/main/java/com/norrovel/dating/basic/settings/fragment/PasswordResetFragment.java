/*
 * Lets the user change their account password from three masked fields: current, new and
 * confirmation. Text and focus listeners set in viewCreated keep each field's clear icon in step
 * and invalidate the options menu. Three triggers lead to httpRestPassword: the menu's prepared
 * action view, the menu item itself, and the keyboard's Done action. That method checks the new
 * password locally, sends the reset request and, on success, updates the cached password and the
 * stored user. A confirmation dialog then calls back(), which hands navigation to the
 * OnPageChangeListener given through setListener.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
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
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.am.utility.cache.ACache;
import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyEditText;

import retrofit2.Call;

public class PasswordResetFragment extends BaseFragment {
    /**
     * Whether each field currently shows plain text; each flag is flipped only by its eye icon in
     * onClick and decides which transformation method is applied next.
     */
    private boolean isShowOriginalPassword;
    private boolean isShowNewPd;
    private boolean isShowConfirmPd;
    @BindViewById
    private BeautyEditText betOriginalPassword;
    @BindViewById
    private BeautyEditText betNewPassword;
    @BindViewById
    private BeautyEditText betConfirmPassword;
    @BindViewById
    private ThemeImageView ivClearOldPassword;
    @BindViewById
    private ThemeImageView ivClearNewPassword;
    @BindViewById
    private ThemeImageView ivClearConfirmPassword;
    @BindViewById
    private ThemeImageView ivSeeNewPd;
    @BindViewById
    private ThemeImageView ivSeeOriginalPd, ivSeeConfirmPd;
    /**
     * Shown before the reset request and dismissed in the callback's onFinish.
     */
    private CustomProgressDialog mLoadingNormalDialog;
    /**
     * back() calls this directly, so it has to be set before the page can navigate away; it is
     * cleared in onDestroy.
     */
    private OnPageChangeListener mListener;

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_password_reset, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    protected void viewCreated(View rootView, Bundle savedInstanceState) {
        // Built once here so that httpRestPassword shows the same dialog instance on every
        // submission.
        mLoadingNormalDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);

        // Each field gets the same pair of listeners: text changes go through updateSaveMenu, and
        // focus changes show the clear icon only while the field is focused and non-empty.
        betOriginalPassword.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {

            @Override
            public void onTextChanged() {
                updateSaveMenu(betOriginalPassword, ivClearOldPassword);
            }
        });

        betOriginalPassword.setEditViewIMOption(EditorInfo.IME_ACTION_NEXT);
        // Losing focus hides the clear icon with GONE even when text remains, so the icon shows
        // only on the field being edited.
        betOriginalPassword.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {

            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                boolean hasText = betOriginalPassword.getText().toString().length() > 0;
                ivClearOldPassword.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
            }
        });

        betNewPassword.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {

            @Override
            public void onTextChanged() {
                updateSaveMenu(betNewPassword, ivClearNewPassword);
            }
        });

        betNewPassword.setEditViewIMOption(EditorInfo.IME_ACTION_NEXT);
        betNewPassword.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {

            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                boolean hasText = betNewPassword.getText().toString().length() > 0;
                ivClearNewPassword.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
            }
        });

        betConfirmPassword.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {

            @Override
            public void onTextChanged() {
                updateSaveMenu(betConfirmPassword, ivClearConfirmPassword);
            }
        });

        betConfirmPassword.setEditViewIMOption(EditorInfo.IME_ACTION_DONE);
        // The Done key on the last field submits directly; other IME actions return false so their
        // default handling still runs.
        betConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    httpRestPassword();
                    return true;
                }
                return false;
            }
        });
        betConfirmPassword.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {

            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                boolean hasText = betConfirmPassword.getText().toString().length() > 0;
                ivClearConfirmPassword.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shows the clear icon whenever the field has any text, whatever the focus. It then
     * invalidates the options menu so onPrepareOptionsMenu runs again and rebinds the action view.
     */
    private void updateSaveMenu(BeautyEditText beautyEditText, ThemeImageView imageView) {
        boolean hasText = beautyEditText.getText().toString().length() > 0;
        if (hasText){
            imageView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space in the layout, whereas the focus listeners remove
            // it with GONE.
            imageView.setVisibility(View.INVISIBLE);
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Reconfigures the menu inflated from menu_setting each time it is prepared: the OK item is
     * shown, the message item is hidden if present, and the OK item's custom action view is
     * relabelled and wired to submit.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_setting_ok);
        item.setVisible(true);
        if (menu.findItem(R.id.action_message) != null)
            menu.findItem(R.id.action_message).setVisible(false);
        View view = MenuItemCompat.getActionView(item);
        // Assumes the action view is a ViewGroup whose first child is the tappable label. The
        // label text is set only when that child is a TextView, but it is enabled and given the
        // click listener either way.
        View valueTXT = ((ViewGroup) view).getChildAt(0);
        if (valueTXT instanceof TextView) {
            ((TextView) (valueTXT)).setText(R.string.label_done_upcase);
        }
        valueTXT.setEnabled(true);
        valueTXT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpRestPassword();

            }
        });
    }

    /**
     * A tap on the item itself also submits; httpRestPassword always returns true, so the event is
     * consumed even when validation fails.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting_ok) {
            return httpRestPassword();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty new password,
     * then length under 6 (same message), then a missing or different confirmation. For example,
     * new "abc12" stops at the length check, while "abc123" confirmed as "abc124" stops at the
     * match check. The current password is never checked and is sent as "" when null.
     */
    private boolean httpRestPassword() {
        String oldPWD = betOriginalPassword.getContent();
        final String newSetPwd = betNewPassword.getContent();
        String confirmPwd = betConfirmPassword.getContent();

        if (TextUtils.isEmpty(newSetPwd)) {
            ToastUtils.textToast(mContext, R.string.tips_password_less);
            return true;
        }

        // 长度大于等于6位
        if (newSetPwd.length() < 6){
            ToastUtils.textToast(mContext, R.string.tips_password_less);
            return true;
        }

        if (TextUtils.isEmpty(newSetPwd) || TextUtils.isEmpty(confirmPwd)
                || !newSetPwd.equals(confirmPwd)) {
            ToastUtils.textToast(mContext, R.string.tips_password_not_match);
            return true;
        }

        // The old password may be left empty
        if (oldPWD == null) {
            oldPWD = "";
        }

        // The soft keyboard is closed only when ScreenUtils reports it open, before the request is
        // enqueued.
        mLoadingNormalDialog.show();
        if (ScreenUtils.isImeShow(mActivity)) {
            ScreenUtils.hideSoftKeyboardIfShow(mActivity);
        }
        // Sends the new password, its confirmation and the current password in that order; the
        // call is asynchronous and its outcome arrives through the callback below.
        Call<BaseBean> call = HttpApiClient.resetPSW(newSetPwd, confirmPwd, oldPWD);
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                // On success the new password replaces both the value cached under
                // "acache_pass_word" and the one on the app's user object, which is then saved.
                ACache.get(App.getInstance()).put("acache_pass_word", newSetPwd);
                App.getUser_2().setPassword(newSetPwd);
                App.saveUser();
                // The dialog ignores back presses and outside taps; its OK button is the only way
                // out and calls back() to leave the page.
                new CustomAlertDialog(mContext)
                        .builder()
                        .setMsg(R.string.tips_password_update_successful)
                        .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                back();
                            }
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                // The loading dialog shown before the request is dismissed here rather than in
                // each outcome method.
                mLoadingNormalDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);

                // The failure message is picked by NetworkUtil.isNetworkAvaliable; both branches
                // use textToastOnce rather than textToast.
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                // Server-reported errors show the errmsg text from the response body.
                ToastUtils.textToast(mContext, baseBean.getErrmsg());
            }
        });
        return true;
    }

    @Override
    @OnClickEvent(ids = {"btnForgotPassword", "ivClearOldPassword", "ivClearNewPassword", "ivClearConfirmPassword", "ivSeeOriginalPd", "ivSeeNewPd", "ivSeeConfirmPd"})
    public void onClick(View v) {
        // ViewUtils.isFastClick drops rapid repeated taps before any branch runs.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Clearing a field fires its text listener, which then hides the clear icon through
        // updateSaveMenu.
        if (id == R.id.ivClearOldPassword) {
            betOriginalPassword.setText("");
        } else if (id == R.id.ivClearNewPassword) {
            betNewPassword.setText("");
        } else if (id == R.id.ivClearConfirmPassword) {
            betConfirmPassword.setText("");
        } else if (id == R.id.btnForgotPassword) {
            // Opens the page named "ForgotPsw" through BaseFragment's openPage.
            openPage("ForgotPsw");
        } else if (id == R.id.ivSeeOriginalPd) {
            // Each eye icon toggles its field between PasswordTransformationMethod (masked) and
            // HideReturnsTransformationMethod (plain), and the icon's selected state follows the
            // plain-text state.
            if (isShowOriginalPassword) {
                ivSeeOriginalPd.setSelected(false);
                betOriginalPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowOriginalPassword = false;
            } else {
                ivSeeOriginalPd.setSelected(true);
                betOriginalPassword.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowOriginalPassword = true;
            }
            // Puts the caret back at the end of the text after the transformation change.
            betOriginalPassword.getEditText().setSelection(betOriginalPassword.getEditText().getText().length());
        } else if (id == R.id.ivSeeNewPd) {
            if (isShowNewPd) {
                ivSeeNewPd.setSelected(false);
                betNewPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowNewPd = false;
            } else {
                ivSeeNewPd.setSelected(true);
                betNewPassword.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowNewPd = true;
            }
            betNewPassword.getEditText().setSelection(betNewPassword.getEditText().getText().length());
        } else if (id == R.id.ivSeeConfirmPd) {
            if (isShowConfirmPd) {
                ivSeeConfirmPd.setSelected(false);
                betConfirmPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowConfirmPd = false;
            } else {
                ivSeeConfirmPd.setSelected(true);
                betConfirmPassword.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowConfirmPd = true;
            }
            betConfirmPassword.getEditText().setSelection(betConfirmPassword.getEditText().getText().length());
        }

    }

    /**
     * The host removes page 262 from its back stack and switches to page 257. With a host stack of
     * [257, 262], removing 262 leaves [257], and showing 257 moves it to the top, leaving [257]. A
     * later back press therefore never returns to this page. Always returns true.
     */
    @Override
    public boolean back() {
        mListener.clearPage(262);
        mListener.onPageChange(262, 257);
        return true;
    }
}
