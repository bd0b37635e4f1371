/*
 * Shows the matched user's avatar with a message box and sends the typed text to that user as a
 * message. The send button is enabled only for non-blank text. A tap either sends through the
 * MessageManager looked up by route name or, when the golden-status gate fails, opens the upgrade
 * page, and logs an analytics event either way. While shown, the dialog listens on the event bus
 * for a chosen ice-breaker line and puts it into the input. Each show also records the match user
 * and logs a page view.
 */
package com.norrovel.dating.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.event.IceBeakWordEvent;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SparkMatchDialog extends AppCompatDialog {
    @BindViewById
    private SimpleDraweeView sdv_other;
    @BindViewById
    private TextView tv_cancel, tv_send;
    @BindViewById
    private ImageView iv_tip;
    @BindViewById
    private EditText et_input;
    @BindViewById
    private View viewSayHi;// new ice break
    private Context mContext;
    private UserProfileItemBean userProfileItemBean;
    /**
     * Sent as the Page From value in both analytics events.
     */
    private String pageFrom;
    private boolean clickedIceText = false;//the message came from someone's ice breaker

    public SparkMatchDialog(Context context, UserProfileItemBean userProfileItemBean, String pageFrom) {
        super(context, R.style.spark_match_dialog);
        mContext = context;
        this.userProfileItemBean = userProfileItemBean;
        this.pageFrom = pageFrom;
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_match, null, false);
        setContentView(v);
        // inject fills the @BindViewById fields from this view; it must run before initUI, which
        // uses them.
        MasonViewUtils.getInstance(mContext).inject(this, v);
        initUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for IceBeakWordEvent each time the dialog is shown. dismiss() unregisters, and
        // cancel() also ends in dismiss().
        EventUtils.registerEventBus(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventUtils.unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIceBreakClick(IceBeakWordEvent event) {
        // Null events and empty lines are ignored, so whatever the user typed is kept.
        if (event == null || TextUtils.isEmpty(event.getIceBeakContent())) {
            return;
        }
        et_input.setText(event.getIceBeakContent());
        // Stays true even if the user then edits or clears the text, so every later send from this
        // dialog reports Icebreaker 1.
        clickedIceText = true;
        // Moves the cursor to the end of the inserted line.
        et_input.setSelection(event.getIceBeakContent().length());
    }


    private void initUI() {
        PhotoLoader.setUserAvatar(sdv_other, userProfileItemBean.getGender(),
                userProfileItemBean.getPicture(), 300, false, false);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input such as three spaces trims to length 0 and keeps send
                // disabled.
                boolean enable = s.length() > 0 && s.toString().trim().length() > 0;
                tv_send.setEnabled(enable);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> analysisParams = new HashMap<>();
                analysisParams.put("Page From", pageFrom);
                analysisParams.put("Icebreaker", clickedIceText ? "1" : "0");
                // Sends directly when the current user is golden, or when the other user is golden
                // and getIs_chatted() is 1. Otherwise the upgrade page opens and nothing is sent;
                // for example, a non-golden user whose golden match has is_chatted 0 is sent to
                // the upgrade page.
                if (!App.getUser_2().isGolden() && !(userProfileItemBean.getIs_chatted() == 1
                        && userProfileItemBean.isGolden())) {
                    // Prefers the icon URL, falls back to the full picture, and stays empty when
                    // the profile has no picture.
                    String pic = "";
                    if (userProfileItemBean != null && userProfileItemBean.getPicture() != null) {
                        pic = !TextUtils.isEmpty(userProfileItemBean.getPicture().getIcon()) ? userProfileItemBean
                                .getPicture().getIcon() : userProfileItemBean.getPicture().getPicture();
                    }
                    IntentUtils.goToUpgrade(mContext, "Spark_Match_Send", "PAYMENT_BANNER_INDEX_MESSAGE",
                            pic, userProfileItemBean.getGender(), true);
                } else {
                    // If no MessageManager is found under this route name, nothing is sent, no
                    // toast appears and the event below has no Result key.
                    MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
                    if (messageManager != null) {
                        boolean result = messageManager.setTextMessage(userProfileItemBean.getUsr_id(),
                                et_input.getText().toString().trim());
                        if (result) {
                            ToastUtils.textToast(mContext, R.string.message_sent, ToastUtils.TOAST_LEVEL_SUCCESS);
                            // The dialog closes only on success, so after a failed send the text
                            // stays in the box for another try.
                            cancel();
                        } else {
                            ToastUtils.textToast(mContext, R.string.message_not_deliverd, ToastUtils.TOAST_LEVEL_FAIL);
                        }
                        analysisParams.put("Result", result ? "Successful" : "Failed");
                    }
                }
                // Logged on every tap, including the upgrade path, which carries no Result key.
                AnalyticsHelper.logEvent("Matches_Page_icebreaker_Send_Touch", analysisParams);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an explanatory alert whose single button has no listener and only closes
                // it.
                new CustomAlertDialog(mContext).builder()
                        .setTitle(R.string.why_it_expires)
                        .setMsg(R.string.expires_dialog_content)
                        .setPositiveButton(R.string.got_it, null)
                        .show();
            }
        });
        //new ice break
        viewSayHi.setOnClickListener(v -> ActivityUtils.getInstance().openPage(mContext, "BreakIceActivity"));
    }

    /**
     * set cancel title
     *
     * @param title
     */
    public void setCancelText(String title) {
        // Does nothing before the views are bound; otherwise the text is applied later through the
        // view's message queue rather than at once.
        if (tv_cancel != null) {
            tv_cancel.post(new Runnable() {
                @Override
                public void run() {
                    tv_cancel.setText(title);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so showing the same dialog again saves the match user again and logs
        // another page view.
        MessageManager messageManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (messageManager != null && userProfileItemBean != null) {
            messageManager.saveMatchUser(userProfileItemBean.getUsr_id());
        }
        HashMap<String, String> analysisParams = new HashMap<>();
        analysisParams.put("Page From", pageFrom);
        AnalyticsHelper.logEvent("Matches_Page_View", analysisParams);
    }
}
