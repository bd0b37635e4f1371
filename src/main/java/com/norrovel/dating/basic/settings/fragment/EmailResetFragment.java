/*
 * Lets the user replace the account email address. It shows a masked form of the current email and
 * strips spaces from the two email fields as they are typed. The menu OK button, the options item
 * and the keyboard Done action all go through httpRestEmail, which checks the new email, its
 * confirmation and the password before calling the server's reset endpoint. On success the cached
 * user gets the new email with verified_email set to 0 and is saved, ResetEmailEvent is posted,
 * and a dialog that cannot be dismissed leads to back(). Navigation goes through the
 * OnPageChangeListener given to setListener, and the page name passed to getInstance decides
 * whether back() finishes the activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.profile.activity.VerifyEmailActivity;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.ResetEmailEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyEditText;
import com.norrovel.dating.lib.widget.BeautyEmailEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class EmailResetFragment extends BaseFragment {

    /**
     * Argument key for the name of the page that opened this screen.
     */
    private static final String EXTRA_FROM = "EXTRA_FROM";

    @BindViewById
    private BeautyEmailEditText betNewEmail;

    @BindViewById
    private BeautyEmailEditText betConfirmEmail;

    @BindViewById
    private BeautyEditText betPassword;

    @BindViewById
    private BeautyEditText betOldEmail;

    @BindViewById
    private ImageView ivClearPassword;


    @BindViewById
    private TextView tvCurrentEmail;

    @BindViewById
    private TextView tvPrompt;

    @BindViewById
    private ThemeImageView ivSeeLoginPd;

    /**
     * True while the password is shown in plain text; it starts false, so the password begins
     * hidden, and ivSeeLoginPd toggles it.
     */
    private boolean isShowPassword;

    private CustomProgressDialog mLoadingNormalDialog;
    /**
     * Caller page name from the arguments; back() compares it with VerifyEmailActivity's simple
     * class name.
     */
    private String mExtraFromPage;

    /**
     * Puts fromPage into the fragment arguments, which are read back in onCreate.
     */
    public static EmailResetFragment getInstance(String fromPage){
        EmailResetFragment fragment=new EmailResetFragment();
        Bundle bundle=new Bundle();
        bundle.putString(EXTRA_FROM,fromPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments mExtraFromPage stays null, so back() takes the page-change branch.
        if (bundle!=null){
            mExtraFromPage=bundle.getString(EXTRA_FROM);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_email_reset, container, false);
    }

    /**
     * Set through setListener and cleared in onDestroy; back() calls it without a null check, so a
     * listener must be supplied before back() runs.
     */
    private   OnPageChangeListener mListener;

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        mLoadingNormalDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        //设置显示当前 的email 地址

        if (android.text.TextUtils.isEmpty(App.getUser_2().getEmail())){
            tvPrompt.setText(R.string.tips_current_email_wrong);
        } else {
            Pattern pattern = Pattern.compile("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)");
            Matcher matcher = pattern.matcher(App.getUser_2().getEmail());
            String result = matcher.replaceAll("$1****$3$4");
            tvCurrentEmail.setText(result);
            tvCurrentEmail.setVisibility(View.VISIBLE);
        }

        betNewEmail.setOnTextChangedListener(new BeautyEmailEditText.onTextChangedListener() {
            @Override
            public void onTextChanged() {
                // When the filter removes spaces, the cleaned text is written back and the cursor
                // moves to its end. invalidateOptionsMenu then runs onPrepareOptionsMenu again.
                String nameTemp = betNewEmail.getText();
                String nameUserForbitSpace = StringUtils.StringFilterNameSpace(nameTemp);
                //输入的字符不相等
                if (!nameTemp.equals(nameUserForbitSpace)) {
                    betNewEmail.setText(nameUserForbitSpace);
                    if (!TextUtils.isEmpty(nameUserForbitSpace)) {
                        betNewEmail.getEditText().setSelection(nameUserForbitSpace.length());
                    }
                }
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });

        betConfirmEmail.setOnTextChangedListener(new BeautyEmailEditText.onTextChangedListener() {
            @Override
            public void onTextChanged() {
                // Same space filtering for the confirmation field, which places the cursor without
                // checking for empty text.
                String nameTemp = betConfirmEmail.getText();
                String nameUserForbitSpace = StringUtils.StringFilterNameSpace(nameTemp);
                //输入的字符不相等
                if (!nameTemp.equals(nameUserForbitSpace)) {
                    betConfirmEmail.setText(nameUserForbitSpace);
                    betConfirmEmail.getEditText().setSelection(nameUserForbitSpace.length());

                }
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });

        // Next moves the focus on through the email fields, and the password field gets Done,
        // which submits.
        betNewEmail.setEditViewIMOption(EditorInfo.IME_ACTION_NEXT);
        betConfirmEmail.setEditViewIMOption(EditorInfo.IME_ACTION_NEXT);

        betPassword.setOnTextChangedListener(new BeautyEditText.onTextChangedListener() {
            @Override
            public void onTextChanged() {
                String password = betPassword.getText();

                // While typing, the clear icon is hidden (INVISIBLE) when the password is empty
                // and shown as soon as it has text.
                ivClearPassword.setVisibility(password.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            }
        });

        betPassword.setEditViewIMOption(EditorInfo.IME_ACTION_DONE);
        betPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the form. httpRestEmail returns true on every path, so this action
                // is always consumed, including after a failed check.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return httpRestEmail();
                }
                return false;
            }
        });

        betPassword.setOnFocusChangeExtend(new BeautyEditText.onFocusChangeExtendListener() {
            @Override
            public void onFocusChangeListener(View v, boolean hasFocus) {
                // On a focus change the clear icon shows only if the field has focus and is not
                // empty; otherwise it is GONE.
                String password = betPassword.getContent();
                ivClearPassword.setVisibility((hasFocus && !TextUtils.isEmpty(password) ? View.VISIBLE : View.GONE));
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects menu_setting to hold action_setting_ok with an action view whose first child is
        // the tappable button. That child is enabled and wired to submit on every prepare pass.
        MenuItem item = menu.findItem(R.id.action_setting_ok);
        item.setVisible(true);

        // The message item is hidden when this menu contains it.
        if ((menu.findItem(R.id.action_message)) != null) {
            (menu.findItem(R.id.action_message)).setVisible(false);
        }
        ViewGroup v = (ViewGroup) (item.getActionView());
        v.getChildAt(0).setEnabled(true);
        v.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRestEmail();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_setting_ok) {
            return httpRestEmail();
        }
        return super.onOptionsItemSelected(item);
    }

    private Call<BaseBean> resetEmail;

    /**
     * Checks run in this order: new email not empty, confirmation exactly equal (case-sensitive),
     * and password at least 6 characters. For example "12345" is rejected and "123456" passes.
     * Each failure shows a prompt and stops before any request is made.
     */
    private boolean httpRestEmail() {
        final String newEmail = betNewEmail.getContent();
        String confirmEmail = betConfirmEmail.getContent();
        if (TextUtils.isEmpty(newEmail)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_new_email_required));
            return true;
        }

        if (!confirmEmail.equals(newEmail)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_confirm_email_not_same));
            return true;
        }

        String newPassword = betPassword.getContent();
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_password_less));
            return true;
        }

        // Shown before the request; dismissal is left to onFinish, not to each outcome callback.
        mLoadingNormalDialog.show();

        // The soft keyboard is hidden before the request, and only if it is showing.
        if (ScreenUtils.isImeShow(mContext)) {
            ScreenUtils.hideSoftKeyboardIfShow(mActivity);
        }

        // Stored so onDestroyView can cancel it if the view goes away while the call is pending.
        resetEmail = HttpApiClient.resetEmail(newEmail, newPassword);
        resetEmail.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                // The response body is not read here; any onSuccess saves the new email to the
                // cached user, sets verified_email to 0 and notifies subscribers.
                App.getUser_2().setEmail(newEmail);
                App.getUser_2().getComplete_profile_info().setVerified_email(0);
                App.saveUser(App.getUser_2());
                EventUtils.post(new ResetEmailEvent());

                CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                customAlertDialog.builder()
                        .setMsg(R.string.tips_email_update_successful)
                        .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog cannot be cancelled by the back key or an outside
                                // tap, so OK and back() are the only way out.
                                back();
                            }
                        }).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);

                // A transport failure shows the offline prompt; onError shows the server's own
                // errmsg instead.
                showErrorPrompt(ViewUtils.getString(R.string.network_offline));
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                mLoadingNormalDialog.dismiss();
            }

            @Override
            public void onError(BaseBean errorResult) {
                showErrorPrompt(errorResult.getErrmsg());
            }
        });

        return true;
    }

    public void setListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }


    @OnClickEvent(ids = {"btnForgotPassword", "ivClearPassword", "ivSeeLoginPd"})
    public void onClickEvent(View view) {
        if (mActivity == null || ViewUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btnForgotPassword) {
            Bundle bundle = new Bundle();
            // Opens the "ForgotPsw" page with a feedback_topic of 1 in its bundle.
            bundle.putInt("feedback_topic", 1);
            openPage("ForgotPsw", bundle);
        } else if (id == R.id.ivClearPassword) {
            betPassword.setText("");
        } else if (id == R.id.ivSeeLoginPd) {
            // Switches between the masked and the plain transformation and keeps the icon's
            // selected state and isShowPassword in step.
            if (isShowPassword) {
                ivSeeLoginPd.setSelected(false);
                betPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowPassword = false;
            } else {
                ivSeeLoginPd.setSelected(true);
                betPassword.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowPassword = true;
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            betPassword.getEditText().setSelection(betPassword.getEditText().getText().length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener supplied through setListener.
        mListener=null ;
    }

    @Override
    public boolean back() {

       // Always clears page 263 first. It then finishes the activity when the screen was opened
       // from VerifyEmailActivity, and otherwise asks the listener to change from 263 to 257. It
       // returns true in both cases.
       mListener.clearPage(263);
        if (VerifyEmailActivity.class.getSimpleName().equals(mExtraFromPage)) {
            mActivity.finish();
        }else{
            mListener.onPageChange(263,257);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a reset request that is still pending when the view is torn down.
        if (resetEmail != null)
            resetEmail.cancel();
    }
}
