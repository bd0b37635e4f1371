/*
 * Provides the shared base for registration step screens that use one input layout: a text field
 * with clear and show-password controls, a tip line, an error line and next buttons. viewCreated
 * fetches the shared RegisterBean, makes the progress dialog, turns off auto-complete, calls the
 * subclass initUI, then maps keyboard Go, Next and Done to a click on the next button.
 * onClickEvent routes taps to overridable hooks such as bt_nextClick, et_inputClick, cl_inputClick
 * and tvContentClick. showError, showTip and setCanContinue switch between tip and error states
 * together with the underline colour and the enabled state of the next buttons. The host activity
 * is expected to implement OnStepListener so the steps can advance.
 */
package com.norrovel.dating.sign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.EmailAutoCompleteTextView;
import com.norrovel.dating.lib.widget.FlowLayout;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.listener.OnStepListener;
import com.norrovel.dating.sign.listener.SignModeListener;
import com.norrovel.dating.sign.model.RegisterBean;

public abstract class BaseSignRegisterFragment extends BaseFragment implements SignModeListener {
    protected static final String TAG = "BaseRegisterFragmentGemini";
    /**
     * Views are bound by id from the inflated layout; the code null-checks several of them before
     * use.
     */
    @BindViewById
    protected FlowLayout mFlowLayout;
    @BindViewById
    protected TextView tv_tip;
    @BindViewById
    protected TextView tv_error;
    @BindViewById
    protected TextView tv_title;
    @BindViewById
    protected TextView tv_other;
    @BindViewById
    protected TextView tvContent;
    @BindViewById
    protected TextView tv_relocate;
    @BindViewById
    protected TextView tv_location;
    @BindViewById
    protected TextView tvPrivacyFirstName;
    @BindViewById
    protected RelativeLayout clear_rl;
    @BindViewById
    protected ImageView iv_location;
    @BindViewById
    protected ImageView iv_right;
    @BindViewById
    protected ImageView iv_see;
    @BindViewById
    protected ImageView iv_clear;
    @BindViewById
    protected RelativeLayout cl_input;
    @BindViewById
    protected View view_edit_line;
    @BindViewById
    protected Button bt_next;
    @BindViewById
    protected Button bt_gender_next;
    @BindViewById
    protected LinearLayout ll_action;
    @BindViewById
    protected EmailAutoCompleteTextView et_input;
    @BindViewById
    protected ImageView iv_income_down;
    @BindViewById
    protected ConstraintLayout clSign;
    /**
     * Set in onAttach only when the host activity implements OnStepListener; otherwise it stays
     * null.
     */
    protected OnStepListener callBack;
    protected CustomProgressDialog progressDialog;
    /**
     * Each step writes its answers into this shared object, which is fetched in viewCreated.
     */
    protected RegisterBean mRegisterBean;//单例类

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getRegisterLayoutId, so a subclass can supply its own; the
        // fragment system attaches the view, hence false.
        View view = inflater.inflate(getRegisterLayoutId(), container, false);
        return view;
    }

    /**
     * When true, tv_other shows the email-register text and tv_other_click finishes without
     * setting a result code.
     */
    protected boolean isFaceBookLogin = false;

    @Override
    public void setFaceBookLogin(boolean isFaceBook) {
        isFaceBookLogin = isFaceBook;
        // The same text is also applied in onHiddenChanged and onResume, because this setter may
        // run before tv_other is bound.
        if (isFaceBookLogin) if (tv_other != null) tv_other.setText("Register with your email");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isFaceBookLogin) if (tv_other != null) tv_other.setText("Register with your email");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) if (isFaceBookLogin) if (tv_other != null) tv_other.setText("Register with your email");
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Fetched before initUI so that subclasses can read or write it while setting up.
        mRegisterBean = RegisterBean.getInstance();
        progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        if (et_input != null) {
            //不自动补全
            et_input.setCanAutoComplete(false);
        }
        // Runs after auto-complete is turned off and before the editor listener is added, so
        // subclasses see the field in that state.
        initUI();
        if (et_input != null) {
            et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Go, Next and Done each act as a tap on bt_next, or on bt_gender_next if
                    // there is no bt_next. Returning true consumes the action so the keyboard does
                    // not run its default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                        if (bt_next != null) {
                            bt_next.callOnClick();
                        } else if (bt_gender_next != null) {
                            bt_gender_next.callOnClick();
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
        }
    }


    /**
     * 设置能不能继续
     */
    protected void setCanContinue(boolean canContinue) {
        // Both next buttons follow the flag. Only true resets the error state; false leaves the
        // tip and error lines as they are.
        if (bt_next != null) {
            bt_next.setEnabled(canContinue);
        }
        if (bt_gender_next != null) {
            bt_gender_next.setEnabled(canContinue);
        }
        if (canContinue) {
            if (tv_error != null)
                tv_error.setVisibility(View.GONE);
            if (tv_tip != null)
                tv_tip.setVisibility(View.VISIBLE);
            // The underline is reset only while et_input is showing, so hidden inputs keep their
            // colour.
            if (et_input != null && et_input.getVisibility() == View.VISIBLE)
                view_edit_line.setBackgroundColor(ViewUtils.getColor(R.color.sign_email_default_color));
        }
    }

    @OnClickEvent(ids = {
            "cl_input",
            "iv_clear",
            "clear_rl",
            "iv_see",
            "tv_other",
            "bt_next",
            "et_input",
            "tvContent",
            "bt_gender_next",
            "tv_location",
    })
    public void onClickEvent(View v) {
        if (ViewUtils.isFastClick()) return;
        int vId = v.getId();
        if (vId == R.id.cl_input) {
            cl_inputClick();
        } else if (vId == R.id.iv_clear || vId == R.id.clear_rl) {
            // Clearing the text also disables continue and shows the current tip text again, which
            // hides any error and resets the underline.
            et_input.getText().clear();
            setCanContinue(false);
            showTip(tv_tip.getText().toString());
        } else if (vId == R.id.iv_see) {
            // Selected means the password is shown as plain text; each tap toggles this.
            iv_see.setSelected(!iv_see.isSelected());
            if (iv_see.isSelected()) {
                et_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String phone = et_input.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                // Keeps the cursor at the end of the text after the transformation change.
                et_input.setSelection(phone.length());
            }
        } else if (vId == R.id.tv_other) {
            tv_other_click();
        } else if (vId == R.id.bt_next) {
            // Both next buttons do the same thing: show the tip instead of the error, hide the
            // keyboard, then call the subclass action.
            tv_error.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            ScreenUtils.hideSoftKeyboardIfShow(getActivity());
            bt_nextClick();
        } else if (vId == R.id.bt_gender_next) {
            tv_error.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            ScreenUtils.hideSoftKeyboardIfShow(getActivity());
            bt_nextClick();
        } else if (vId == R.id.et_input) {
            et_inputClick();
        } else if (vId == R.id.tvContent) {
            tvContentClick();
        } else if (vId == R.id.tv_location) {
            // The location label uses the same hook as a tap on the input field.
            et_inputClick();
        }
    }

    protected void tvPrivacyFirstNameSetVisibility(boolean isVisibility) {
        if (tvPrivacyFirstName != null) {
            tvPrivacyFirstName.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void tvContentClick() {
    }

    protected void tv_other_click() {
        // The result code is set only for email registration; the activity finishes in both cases.
        if (!isFaceBookLogin) getActivity().setResult(20010);
        getActivity().finish();
    }

    /**
     * 显示错误信息
     */
    public void showError(String errMsg) {
        // If there is no error view, only the next buttons are disabled.
        if (tv_error != null) {
            tv_error.setText(errMsg);
            tv_error.setVisibility(View.VISIBLE);
            // Where tv_error exists, tv_tip and view_edit_line are used without checks.
            tv_tip.setVisibility(View.GONE);
            view_edit_line.setBackgroundColor(ViewUtils.getColor(R.color.sign_email_error_color));
        }
        setCanContinue(false);
    }


    public void showToastError(String errMsg) {
        ToastUtils.textToast(errMsg, ToastUtils.TOAST_LEVEL_FAIL);
    }


    public void showError(int errorId) {
        showError(ViewUtils.getString(errorId));
    }

    protected void showTip(int errorId) {
        showTip(ViewUtils.getString(errorId));
    }

    /**
     * 显示提示信息
     */
    protected void showTip(String tip) {
        // Unlike showError, this uses tv_tip, tv_error and view_edit_line without null checks.
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(tip);
        tv_error.setVisibility(View.GONE);
        view_edit_line.setBackgroundColor(ViewUtils.getColor(R.color.sign_email_default_color));
    }


    protected abstract void bt_nextClick();


    /**
     * 输入框的点击
     */
    protected void et_inputClick() {

    }

    protected void cl_inputClick() {
        // Default behaviour focuses the field and opens the keyboard; picker steps override it.
        et_input.requestFocus();
        ScreenUtils.showSoftKeyboard(mContext);
    }

    /**
     * 回退动作
     */
    public void backPress() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnStepListener causes a logged ClassCastException and
            // leaves callBack null.
            callBack = (OnStepListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void onSoftKeyboardChange(boolean visibility) {
    }

    public void setCanNotEdit() {
        // 防止EditText可以获得焦点
        et_input.setFocusable(false);
        et_input.setFocusableInTouchMode(false);
        // TYPE_NULL also keeps the soft keyboard from opening when et_input is tapped.
        et_input.setInputType(InputType.TYPE_NULL);
        // 让输入区域本身可以获得焦点
        cl_input.setFocusable(true);
        cl_input.setFocusableInTouchMode(true);
    }

    protected abstract void initUI();

    /**
     * Default shared layout; subclasses may return another one whose views match the bound ids.
     */
    protected int getRegisterLayoutId() {
        return R.layout.fragment_sign_register_base;
    }

    protected void showRequestFail() {
        ToastUtils.textToast(ViewUtils.getString(R.string.request_failed), ToastUtils.TOAST_LEVEL_FAIL);
    }
}
