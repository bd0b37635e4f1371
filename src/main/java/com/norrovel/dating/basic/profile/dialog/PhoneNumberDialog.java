/*
 * A dialog that cannot be cancelled and takes the user through phone verification in two steps:
 * choose a dialing code and type a number, then type a six-digit code. The constructor inflates
 * the layout, injects the annotated views, sizes the window and shows the number step.
 * onClickEvent reads the action button's current text to decide whether a click checks the number
 * (checkPhone, then sendPhoneCode) or submits the code (verifyPhoneCode). Each request is kept in
 * a field so that back() can cancel them together with the resend countdown. On success, the
 * user's phone_verify flag is set and saved, and the dialog closes.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.profile.adapter.PhoneCodeAdapter;
import com.norrovel.dating.basic.profile.bean.PhoneCodeBean;
import com.norrovel.dating.basic.profile.utils.PhoneCodeUtils;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Which step is showing depends on whether gCode or gVerifyCode is visible. The action button's
 * text decides what a click does, so both must change together, as start() and sendCode() do.
 */
public class PhoneNumberDialog extends Dialog {

    /**
     * The annotated view fields are only used after the inject call in initView, which the code
     * relies on to assign them.
     */
    @BindViewById
    private ImageView ivClose;
    @BindViewById
    private TextView tvTitle;
    @BindViewById
    private TextView tvTitleDe;
    @BindViewById
    private TextView tvCode;
    @BindViewById
    private View vCode;
    /**
     * Visible only in the number step. gVerifyCode is its opposite and is visible only in the code
     * step.
     */
    @BindViewById
    private Group gCode;
    @BindViewById
    private EditText etPhoneNumber;
    @BindViewById
    private ImageView ivCodeClear;
    @BindViewById
    private Button btnVerify;
    @BindViewById
    private TextView tvChangeNumber;
    @BindViewById
    private Group gVerifyCode;
    /**
     * The six boxes are joined in order, box 1 first, to form the code sent to the server.
     */
    @BindViewById
    private EditText etVerifyCode1;
    @BindViewById
    private EditText etVerifyCode2;
    @BindViewById
    private EditText etVerifyCode3;
    @BindViewById
    private EditText etVerifyCode4;
    @BindViewById
    private EditText etVerifyCode5;
    @BindViewById
    private EditText etVerifyCode6;
    @BindViewById
    private TextView tvError;
    @BindViewById
    private TextView tvTry;
    @BindViewById
    private TextView tvTips;
    /**
     * The dialing-code picker list. It is hidden on every step change and whenever the user types
     * a number or picks an entry.
     */
    @BindViewById
    private RecyclerView rvCodeData;


    /**
     * Set once from PhoneCodeUtils' locale entry. Later picks only change tvCode, and every
     * request reads the dialing code from tvCode's text rather than from this field.
     */
    private PhoneCodeBean selectPhoneCodeBean = null;
    private PhoneCodeAdapter phoneCodeAdapter = null;
    /**
     * Created in initView after start(). Started by sendCode() and cancelled by back().
     */
    private CountDownTimer countDownTimer = null;
    private boolean needShowClose = false;

    /**
     * Owned by this dialog and passed to the adapter. initData clears it before refilling it, so
     * repeated calls do not duplicate entries.
     */
    private List<PhoneCodeBean> phoneCodeBeans = new ArrayList<>();

    /**
     * Uses the dialog's default theme; needShowClose controls whether the close icon is shown.
     */
    public PhoneNumberDialog(Context context, boolean needShowClose) {
        this(context, R.style.PhoneNumberVerift, needShowClose);
    }

    public PhoneNumberDialog(Context context, int themeResId, boolean needShowClose) {
        super(context, themeResId);
        this.needShowClose = needShowClose;
        initView(context);
    }

    /**
     * The order matters. The content view must exist before inject runs, and the injected fields
     * must be assigned before initData and start touch them.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_number, null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this, view);

        // The layout is first set to match the parent, then the attributes below narrow the width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // 90% of the screen width, truncated. For example, 1080 px gives 972 px.
        lp.width = (int) (width * 0.9);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        // Back presses and outside touches do not close the dialog, so back() is the only exit
        // shown here.
        setCancelable(false);

        initData();
        start();

        // Counts down 60 s in 1 s ticks and keeps the resend link disabled until it finishes.
        // Integer division turns 59000 ms into "59s". onFinish formats the same string with an
        // empty value and enables the link again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvTry.setEnabled(false);
                tvTry.setText(String.format(getContext().getString(R.string.dialog_phone_number_try), millisUntilFinished / 1000 + "s"));
            }

            @Override
            public void onFinish() {
                tvTry.setEnabled(true);
                tvTry.setText(String.format(getContext().getString(R.string.dialog_phone_number_try), ""));
            }

        };

        // With needShowClose false, the user cannot leave except by verifying successfully.
        ivClose.setVisibility(needShowClose ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        selectPhoneCodeBean = PhoneCodeUtils.getInstance().getLocalePhoneCodeBean();
        // tvCode shows the code with a leading "+". That text is later joined directly to the
        // typed number, so "+1" and "5551234" become "+15551234".
        tvCode.setText("+" + selectPhoneCodeBean.getCode());

        phoneCodeBeans.clear();
        phoneCodeBeans.addAll(PhoneCodeUtils.getInstance().getPhoneCodeBeans());
        phoneCodeAdapter = new PhoneCodeAdapter(getContext(), phoneCodeBeans, selectPhoneCodeBean.getCode());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvCodeData.setLayoutManager(staggeredGridLayoutManager);
        rvCodeData.setAdapter(phoneCodeAdapter);
        // Picking an entry hides the list and updates the displayed code only.
        phoneCodeAdapter.setItemSelected(new PhoneCodeAdapter.ItemSelected() {
            @Override
            public void onItemClick(PhoneCodeBean phoneCodeBean) {
                rvCodeData.setVisibility(View.GONE);
                tvCode.setText("+" + phoneCodeBean.getCode());
            }
        });

        // An empty number hides the clear icon and greys the button. Any text shows the icon,
        // closes the picker and restores the active colour. Only the colour changes; the button
        // stays enabled, and an empty number is caught on click instead.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivCodeClear.setVisibility(View.GONE);
                    btnVerify.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sign_bt_unclick));
                } else {
                    ivCodeClear.setVisibility(View.VISIBLE);
                    rvCodeData.setVisibility(View.GONE);
                    btnVerify.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addTextChangedListener();
    }


    /**
     * Links the six code boxes so that focus moves forward when a box gets text and back when it
     * empties. The key listeners below make backspace clear the current box, which sets off those
     * watchers.
     */
    private void addTextChangedListener() {
        etVerifyCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 1 has no previous box, so it only moves forward.
                if (s.length() > 0) {
                    etVerifyCode2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerifyCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etVerifyCode3.requestFocus();
                } else {
                    etVerifyCode1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etVerifyCode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etVerifyCode4.requestFocus();
                } else {
                    etVerifyCode2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etVerifyCode4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etVerifyCode5.requestFocus();
                } else {
                    etVerifyCode3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etVerifyCode5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etVerifyCode6.requestFocus();
                } else {
                    etVerifyCode4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etVerifyCode6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 6 is last, so it only moves back when emptied.
                if (s.length() == 0) {
                    etVerifyCode5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Backspace, on key-down only, clears the whole box and consumes the event. The
        // setText("") call then runs the box's watcher, which for boxes 2 to 6 moves focus to the
        // previous box. For box 1, it just clears the box.
        etVerifyCode1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode1.setText("");
                    return true;
                }
                return false;
            }
        });
        etVerifyCode2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode2.setText("");
                    return true;
                }
                return false;
            }
        });
        etVerifyCode3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode3.setText("");
                    return true;
                }
                return false;
            }
        });
        etVerifyCode4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode4.setText("");
                    return true;
                }
                return false;
            }
        });
        etVerifyCode5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode5.setText("");
                    return true;
                }
                return false;
            }
        });
        etVerifyCode6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etVerifyCode6.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets the view to the number step. It is used at construction and by the change-number
     * link. The typed phone number is kept, while the six code boxes are cleared so a later code
     * entry starts empty.
     */
    private void start() {
        gCode.setVisibility(View.VISIBLE);
        gVerifyCode.setVisibility(View.GONE);
        tvTitle.setText(R.string.dialog_phone_number_title);
        tvTitleDe.setText(R.string.dialog_phone_number_title_de);
        rvCodeData.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        btnSendCode();
        etVerifyCode1.setText("");
        etVerifyCode2.setText("");
        etVerifyCode3.setText("");
        etVerifyCode4.setText("");
        etVerifyCode5.setText("");
        etVerifyCode6.setText("");
        ivCodeClear.setVisibility(View.GONE);
    }

    /**
     * Switches to the code step. The subtitle is built from tvCode plus the typed number, for
     * example "+15551234". Focus goes to box 1, and the button is put in verify mode.
     */
    private void sendCode() {
        gCode.setVisibility(View.GONE);
        gVerifyCode.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.dialog_phone_number_title_send);
        tvTitleDe.setText(String.format(getContext().getString(R.string.dialog_phone_number_title_send_de), tvCode.getText().toString() + etPhoneNumber.getText().toString()));
        rvCodeData.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        ivCodeClear.setVisibility(View.GONE);
        // CountDownTimer.start() restarts from the full 60 s, so each successful resend restarts
        // the countdown.
        countDownTimer.start();
        etVerifyCode1.requestFocus();
        btnVerify();
    }

    /**
     * Sets a text that matches neither of the texts onClickEvent compares, and disables the
     * button, so clicks do nothing while a request is running.
     */
    private void btnLoading() {
        btnVerify.setText(R.string.sending);
        btnVerify.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sign_bt_unclick));
        btnVerify.setEnabled(false);
    }

    /**
     * onClickEvent compares this text to the dialog_phone_number_verify string. It must stay
     * different from the send-code text, or the click branch will be chosen wrongly.
     */
    private void btnVerify() {
        btnVerify.setText(R.string.dialog_phone_number_verify);
        btnVerify.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_color));
        btnVerify.setEnabled(true);
    }

    /**
     * onClickEvent compares this text to dialog_phone_number_send_code to choose the number-check
     * branch.
     */
    private void btnSendCode() {
        btnVerify.setText(R.string.dialog_phone_number_send_code);
        btnVerify.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_color));
        btnVerify.setEnabled(true);
    }

    /**
     * The ids are given as strings that match the injected field names. Each click is then told
     * apart by comparing view.getId() to R.id values.
     */
    @OnClickEvent(ids = {"ivClose", "vCode", "etPhoneNumber", "ivCodeClear"
            , "btnVerify", "tvChangeNumber", "tvTry"})
    public void onClickEvent(View view) {
        if (view.getId() == R.id.ivClose) {
            back();
        } else if (view.getId() == R.id.vCode) {
            // Tapping the code area toggles the picker open or closed.
            rvCodeData.setVisibility(rvCodeData.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.etPhoneNumber) {
            rvCodeData.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ivCodeClear) {
            etPhoneNumber.setText("");
        } else if (view.getId() == R.id.btnVerify) {
            tvError.setVisibility(View.GONE);
            // The button's text, not a separate state field, decides which action a click
            // performs.
            if (btnVerify.getText().toString().equals(getContext().getString(R.string.dialog_phone_number_send_code))) {
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    tvError.setText(R.string.dialog_phone_number_null);
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                checkPhone(tvCode.getText().toString(), etPhoneNumber.getText().toString());
            } else if (btnVerify.getText().toString().equals(getContext().getString(R.string.dialog_phone_number_verify))) {
                // Every box must hold text. If any is empty, an error is shown and no request is
                // sent.
                if (TextUtils.isEmpty(etVerifyCode1.getText().toString()) || TextUtils.isEmpty(etVerifyCode2.getText().toString()) || TextUtils.isEmpty(etVerifyCode3.getText().toString())
                        || TextUtils.isEmpty(etVerifyCode4.getText().toString()) || TextUtils.isEmpty(etVerifyCode5.getText().toString()) || TextUtils.isEmpty(etVerifyCode6.getText().toString())) {
                    tvError.setText(R.string.dialog_phone_number_code_null);
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                // For example, boxes holding "1" to "6" give "123456".
                String code = etVerifyCode1.getText().toString() + etVerifyCode2.getText().toString() + etVerifyCode3.getText().toString()
                        + etVerifyCode4.getText().toString() + etVerifyCode5.getText().toString() + etVerifyCode6.getText().toString();
                verifyPhoneCode(tvCode.getText().toString(), etPhoneNumber.getText().toString(), code);
            }
        } else if (view.getId() == R.id.tvChangeNumber) {
            start();
        } else if (view.getId() == R.id.tvTry) {
            // The resend link skips checkPhone and goes straight to sendPhoneCode. It is disabled
            // while the countdown runs, so it only works after 60 s.
            btnLoading();
            sendPhoneCode(tvCode.getText().toString(), etPhoneNumber.getText().toString());
        }
    }


    /**
     * Kept so that back() can cancel the number check if it is still running.
     */
    Call<BaseBean> checkCall;

    /**
     * Sends the dialing code and number joined together. On result 1, it moves straight on to
     * sendPhoneCode, so the button stays in its loading state across both requests. Any other
     * result, or an error, shows a message and restores the send-code button.
     */
    private void checkPhone(String code, String phone) {
        btnLoading();
        checkCall = HttpApiClient.checkPhone(code + phone);
        checkCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                if (baseBean != null && baseBean.result == 1) {
                    sendPhoneCode(code, phone);
                } else {
                    tvError.setText(R.string.dialog_phone_number_null);
                    tvError.setVisibility(View.VISIBLE);
                    btnSendCode();
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                // The server's error message is used when one is present; otherwise the generic
                // number error is shown.
                if (baseBean != null && !TextUtils.isEmpty(baseBean.getErrmsg())) {
                    tvError.setText(baseBean.getErrmsg());
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setText(R.string.dialog_phone_number_null);
                    tvError.setVisibility(View.VISIBLE);
                }
                btnSendCode();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
            }
        });
    }

    Call<BaseBean> sendCall;

    private void sendPhoneCode(String code, String phone) {
        // Passes the dialing code alone and also joined to the number. It is reached from
        // checkPhone in the number step and from the resend link in the code step.
        sendCall = HttpApiClient.sendPhoneCode(code, code + phone);
        sendCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                if (baseBean != null && baseBean.result == 1) {
                    // Success moves on to the code-entry step and starts the 60 s countdown.
                    // Failure restores the button of the step that is showing.
                    sendCode();
                } else {
                    tvError.setText(R.string.dialog_phone_number_null);
                    tvError.setVisibility(View.VISIBLE);
                    // A visible code group means the request came from the resend link, so the
                    // button goes back to verify mode rather than send-code mode.
                    if (gVerifyCode.getVisibility() == View.VISIBLE) {
                        btnVerify();
                    } else {
                        btnSendCode();
                    }
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                if (baseBean != null && !TextUtils.isEmpty(baseBean.getErrmsg())) {
                    tvError.setText(baseBean.getErrmsg());
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setText(R.string.dialog_phone_number_null);
                    tvError.setVisibility(View.VISIBLE);
                }
                // The same step-based restore as in onSuccess, so a failed resend does not return
                // the button to send-code mode while the code boxes are showing.
                if (gVerifyCode.getVisibility() == View.VISIBLE) {
                    btnVerify();
                } else {
                    btnSendCode();
                }
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
            }
        });
    }

    Call<BaseBean> verifyCall;

    /**
     * Sends the dialing code, the full number and the six-digit code. The button stays disabled
     * until the server replies.
     */
    private void verifyPhoneCode(String code, String phone, String pinCode) {
        btnLoading();
        verifyCall = HttpApiClient.verifyPhoneCode(code, code + phone, pinCode);
        verifyCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                if (baseBean != null && baseBean.result == 1) {
                    // The verified flag is set on App.getUser_2() and saved before the toast, so
                    // it persists even if closing is delayed.
                    App.getUser_2().setPhone_verify(1);
                    App.saveUser();
                    ToastUtils.textToast(getContext(), ViewUtils.getString(R.string.dialog_phone_number_successfully), ToastUtils.TOAST_LEVEL_SUCCESS);
                    // The dialog closes 1500 ms later. The button stays in its loading state until
                    // then, which blocks a second submit.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back();
                        }
                    }, 1500);
                } else {
                    // Any result other than 1 is treated as a wrong code, and the code-error
                    // message is shown.
                    tvError.setText(R.string.dialog_phone_number_code_null);
                    tvError.setVisibility(View.VISIBLE);
                    btnVerify();
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                if (baseBean != null && !TextUtils.isEmpty(baseBean.getErrmsg())) {
                    tvError.setText(baseBean.getErrmsg());
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setText(R.string.dialog_phone_number_code_null);
                    tvError.setVisibility(View.VISIBLE);
                }
                btnVerify();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
            }
        });
    }

    /**
     * Hides the keyboard and dismisses the dialog, then stops the countdown and cancels any of the
     * three requests that were started. A null field means that request was never made.
     */
    private void back() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
        dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (verifyCall != null) {
            verifyCall.cancel();
        }
        if (sendCall != null) {
            sendCall.cancel();
        }
        if (checkCall != null) {
            checkCall.cancel();
        }
    }

}
