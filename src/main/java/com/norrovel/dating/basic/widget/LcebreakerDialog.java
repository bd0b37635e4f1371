/*
 * Shows a dialog where the user picks a suggested opener or types a message, then sends it to
 * another user. The fragment arguments give the target user and any prefilled text. initViews
 * reads them, shows the keyboard and fills a row of tappable suggestions from LcebreakerManager;
 * tapping one copies its text into the input and tags the input with its bean. Send goes through a
 * routed MessageManager only when the current user isGolden, and otherwise opens an upgrade
 * screen. The host learns the result through SendMsgListener: either a successful send, or a
 * dismissal that carries the unsent draft.
 */
package com.norrovel.dating.basic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.LcebreakerBean;
import com.norrovel.dating.lib.manager.LcebreakerManager;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcebreakerDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private ViewGroup contentVg;
    private View emptyView;
    private EditText inputEt;
    private TextView sendTv;
    private String userId;
    private String realUsername;
    private String avatar;
    private String gender;
    /**
     * Optional callback set by the host. Every use is null-checked, so leaving it unset only means
     * the host gets no notice.
     */
    private SendMsgListener sendMsgListener;

    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.sendMsgListener = sendMsgListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, so that the theme applies to it.
        super.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Top_Bottom_Select);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lcebreaker, container, false);
        Window window = super.getDialog().getWindow();
        // A transparent window background lets the layout draw its own shape, and ADJUST_RESIZE
        // shrinks the window above the soft keyboard instead of letting the keyboard cover the
        // input.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here because getView() is only available once onCreateView has returned.
        initViews(super.getView());
        initListener();
    }

    private void initViews(View view) {
        contentVg = view.findViewById(R.id.dialog_lcebreaker_content_layout);
        emptyView = view.findViewById(R.id.dialog_lcebreaker_empty_view);
        inputEt = view.findViewById(R.id.dialog_lcebreaker_input_et);
        sendTv = view.findViewById(R.id.dialog_lcebreaker_send_tv);
        // If there are no arguments, userId and the other fields stay null and the input starts
        // empty.
        Bundle bundle = super.getArguments();
        if (bundle != null) {
            String strContent = bundle.getString("msgContent");
            userId = bundle.getString("userId");
            realUsername = bundle.getString("realUsername");
            avatar = bundle.getString("avatar");
            gender = bundle.getString("gender");
            // The text is set before initListener adds the TextWatcher, so prefilled text does not
            // pass through onTextChanged. The send button keeps its layout-defined enabled state
            // until the first edit.
            inputEt.setText(strContent);
        }
        showKeyBoard(inputEt);
        initData();
    }

    private void initData() {
        int defaultMargin = super.getResources().getDimensionPixelSize(R.dimen.default_margin);
        List<LcebreakerBean> contents = LcebreakerManager.Instance().getRandomLcebreakerContents();
        for (final LcebreakerBean lcebreakerBean : contents) {
            // The item is inflated without a parent, so it has no layout params until addView.
            // That is why the params are read and changed only after the item is added.
            View view = LayoutInflater.from(App.getContext()).inflate(R.layout.lcebreaker_item, null);
            TextView tv = (TextView) view;
            tv.setText(lcebreakerBean.getValue());
            contentVg.addView(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(defaultMargin, 0, defaultMargin, 0);
            tv.setLayoutParams(layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag records which suggestion filled the input, and onClick reads it on
                    // send for analytics. Later typing does not clear it, so the event still
                    // reports the last tapped suggestion's key.
                    inputEt.setTag(lcebreakerBean);
                    inputEt.setText(lcebreakerBean.getValue());
                    // Places the cursor at the end of the inserted text.
                    inputEt.setSelection(lcebreakerBean.getValue().length());
                }
            });
        }
    }

    private void initListener() {
        inputEt.addTextChangedListener(this);
        emptyView.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_lcebreaker_send_tv) {
            String content = inputEt.getText().toString();
            // Empty text does nothing at all, not even the analytics event. Whitespace-only text
            // passes isEmpty, but onTextChanged disables the button for it after any edit.
            if (!TextUtils.isEmpty(content)) {
                if (App.getUser_2().isGolden()) {
                    // If the route lookup returns null, nothing is sent and the dialog stays open.
                    // Send_Lcebreaker_Msg is still logged below.
                    MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                    if (messageManager != null) {
                        // The dialog closes before the message is handed to MessageManager. Then
                        // the analytics event is logged and the listener is told.
                        super.dismissAllowingStateLoss();
                        messageManager.setTextMessage(userId, content);
                        LcebreakerBean lcebreakerBean = (LcebreakerBean) inputEt.getTag();
                        if (lcebreakerBean != null) {
                            Map<String, String> param = new HashMap<>();
                            param.put("From", "Userprofile");
                            param.put("key_gold", "true");
                            param.put("Content", String.valueOf(lcebreakerBean.getKey()));
                            AnalyticsHelper.logEvent("Chat_ice", param);
                        }

                        if (sendMsgListener != null) {
                            sendMsgListener.sendMsgSuccess(userId, content);
                        }
                    }
                } else {
                    // Non-golden users are sent to the upgrade screen and the dialog stays open
                    // with their text kept.
                    IntentUtils.goToUpgrade(super.getContext(), "Useprofile_Message quick",
                            "PAYMENT_BANNER_INDEX_MESSAGE", avatar, gender, true);
                }
                // Logged on both the golden path and the upgrade path whenever the content is
                // non-empty.
                AnalyticsHelper.logEvent("Send_Lcebreaker_Msg");
            }
        } else if (view.getId() == R.id.dialog_lcebreaker_empty_view) {
            super.dismissAllowingStateLoss();
            String content = inputEt.getText().toString();
            if (sendMsgListener != null) {
                sendMsgListener.dismiss(content);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "  " trims to length 0 and disables Send, while " hi" trims to "hi" and
        // enables it.
        this.sendTv.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showKeyBoard(final View editText) {
        editText.requestFocus();
        // Posting defers showSoftInput to the view's message queue, so it runs after the view has
        // been attached and given focus.
        editText.post(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Implemented by the host. sendMsgSuccess gives the recipient id and the sent text, and
     * dismiss gives whatever text was in the input when the dialog was closed.
     */
    public interface SendMsgListener {
        void sendMsgSuccess(String userId, String text);

        void dismiss(String text);
    }
}
