/*
 * Builds a dialog that reports the outcome of a boost, using a BoostShowResultBean and the current
 * user's membership data. The constructor inflates and binds the views in initView. switchView
 * then classifies the result as good or bad and picks the title, message, OK label, analytics type
 * and OK action from the membership status. It sets shouldShow only when a message was chosen.
 * show() checks shouldShow, and onViewClick runs the stored action after cancelling. The show and
 * confirm analytics events both report the Result and Type computed in switchView.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BoostShowResultBean;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.HashMap;
import java.util.Map;

public class GoldBoostDialog extends Dialog {

    @BindViewById
    private TextView tv_title;
    @BindViewById
    private TextView tv_content;
    @BindViewById
    private Button bt_ok;
    @BindViewById
    private Button bt_cancel;
    @BindViewById
    private ImageView iv_header_1;
    @BindViewById
    private Group gp_headers;


    private Context mContext;
    private BoostShowResultBean boostShowResultBean;
    /**
     * Action run by the OK button after cancel(). It is set only in switchView and stays null on
     * good-result paths that choose no message.
     */
    private Runnable okRunnable;

    /**
     * A result counts as good when the bean holds at least this many entries: 8 entries is good, 7
     * is bad.
     */
    private final int GOOD_RESULT_STANDARD = 8;
    /**
     * Set by switchView; while false, show() does not display the dialog.
     */
    private boolean shouldShow = false;
    private boolean isResultGood = false;
    /**
     * Analytics Type value. It stays empty on paths that do not assign it, such as a good result
     * for a gold user with status 4.
     */
    private String eventType = "";

    public GoldBoostDialog(Context context, BoostShowResultBean boostShowResultBean) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
        this.boostShowResultBean = boostShowResultBean;
        // initView must run first, because switchView writes into the fields that injection binds.
        initView();
        switchView(boostShowResultBean);
    }

    /**
     * 初始化view
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gold_boost_result, null);
        setContentView(view);
        MasonViewUtils.getInstance(mContext).inject(this, view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            params.width = (int) (screenWidth * 0.85);

            window.setAttributes(params);
        }
        // Touches outside the window do not cancel the dialog; the buttons close it.
        this.setCanceledOnTouchOutside(false);
    }

    @OnClickEvent(ids = {"bt_ok", "bt_cancel"})
    public void onViewClick(View view) {
        // Clicks that ViewUtils.isFastClick() flags are dropped before any action or logging.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bt_ok) {
            // The dialog is cancelled before the action runs. The confirm event is logged only for
            // OK, never for bt_cancel.
            cancel();
            if (okRunnable != null) {
                okRunnable.run();
            }
            Map<String, String> params = new HashMap<>();
            params.put("Result", isResultGood ? "Good" : "Bad");
            params.put("Type", eventType);
            AnalyticsHelper.logEvent("System_Boost_Result_Confirm", params);
        } else if (id == R.id.bt_cancel) {
            cancel();
        }
    }

    @Override
    public void show() {
        // When switchView chose no message the dialog stays hidden, but the show event below is
        // still logged with the same Result and Type.
        if (shouldShow) {
            super.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Result", isResultGood ? "Good" : "Bad");
        params.put("Type", eventType);
        AnalyticsHelper.logEvent("System_Boost_Result_Show", params);
    }

    private void switchView(BoostShowResultBean boostShowResultBean) {
        // getRes() must return a non-null list; an empty list gives 0 and therefore a bad result.
        int resultSize = boostShowResultBean.getRes().size();
        isResultGood = resultSize >= GOOD_RESULT_STANDARD;
        String content = "";
        // App.getUser_2() and its profile and status objects are read without checks, so they must
        // be present when the dialog is built.
        int android_membership_status = App.getUser_2().getComplete_profile_info().getStatus().getAndroid_membership_status();
        String bill_stop_date = App.getUser_2().getComplete_profile_info().getBill_stop_date();
        boolean isGold = App.getUser_2().isGolden();
        boolean isFree = !isGold;
        String ok_content = ViewUtils.getString(R.string.label_ok);
        String title = ViewUtils.getString(R.string.gold_boost_result_dialog_title_good);
        // Good-result branch. For gold users only statuses 4, 3 and 6 produce a message, and for
        // other users only status 3 does. Any other combination leaves content empty, so the
        // dialog is not shown.
        if (resultSize >= GOOD_RESULT_STANDARD) {
            tv_title.setText(R.string.gold_boost_result_dialog_title_good);
            iv_header_1.setImageDrawable(ViewUtils.getDrawable(R.drawable.gold_boost_dialog_pop_user1));
            gp_headers.setVisibility(View.VISIBLE);
            if (isGold) {
                if (android_membership_status == 4) {
                    //Good result & already bought
                    content = ViewUtils.getString(R.string.gold_boost_dialog_content_good_in_renew, resultSize);
                    // Status 4 keeps the default OK label and an empty Type. OK opens the main
                    // page and posts a menu event selecting CONNECTION_VISITORS.
                    okRunnable = () -> {
                        ActivityUtils.getInstance().openPageMain(mContext, ViewUtils.getBoolean(R.bool.app_support_pattern_lock));
                        EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.CONNECTION_VISITORS));
                    };
                } else if (android_membership_status == 3) {
                    //Good result & churned
                    content = ViewUtils.getString(R.string.gold_boost_dialog_content_good_out_renew, resultSize, bill_stop_date);
                    ok_content = ViewUtils.getString(R.string.label_restore);
                    eventType = "RESTORE";
                    //Go to upgrade page.
                    okRunnable = () -> {
                        IntentUtils.goToUpgrade(mContext, "");
                    };
                } else if (android_membership_status == 6) {
                    //Good result & grace period
                    content = ViewUtils.getString(R.string.gold_boost_dialog_content_good_grace_period, resultSize, bill_stop_date);
                    ok_content = ViewUtils.getString(R.string.check_payment_UP);
                    eventType = "CHECK PAYMENT";
                    //Go to Google Play Subscription page.
                    okRunnable = () -> {
                        // Opens the Play Store subscriptions page with an ACTION_VIEW intent
                        // started from mContext.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        mContext.startActivity(intent);
                    };
                }
            } else {
                if (android_membership_status == 3) {
                    //Good result & reactivate
                    content = ViewUtils.getString(R.string.gold_boost_dialog_content_good_out_of_date, resultSize, bill_stop_date);
                    // The OK label spans two lines: the reactivate text, a newline, then the
                    // cancel-anytime text.
                    ok_content = ViewUtils.getString(R.string.label_restore_reactive_UP)
                            + "\n"
                            + ViewUtils.getString(R.string._cancel_anytime_);
                    eventType = "REACTIVE";
                    //Go to Google Play Subscription page.
                    okRunnable = () -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        mContext.startActivity(intent);
                    };
                }
            }
        } else {
            // Bad-result branch: it hides the header group and swaps the title and header image.
            // Only a gold user with status 6, or a non-gold user with status 13, gets a message.
            tv_title.setText(R.string.gold_boost_result_dialog_title_bad);
            iv_header_1.setImageDrawable(ViewUtils.getDrawable(R.drawable.gold_boost_dialog_pop_user1_bad));
            gp_headers.setVisibility(View.GONE);
            title = ViewUtils.getString(R.string.gold_boost_result_dialog_title_bad);
            if (isGold && android_membership_status == 6) {
                //Bad result & grace period
                content = ViewUtils.getString(R.string.gold_boost_dialog_content_bad_grace_period);
                ok_content = ViewUtils.getString(R.string.check_payment_UP);
                eventType = "CHECK PAYMENT";
            } else if (isFree && android_membership_status == 13) {
                //Bad result & not paid
                content = ViewUtils.getString(R.string.gold_boost_dialog_content_bad_out_of_date);
                ok_content = ViewUtils.getString(R.string.label_restore_reactive_UP)
                        + "\n"
                        + ViewUtils.getString(R.string._cancel_anytime_);
                eventType = "REACTIVE";
            }
            //Go to Google Play Subscription page.
            okRunnable = () -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                mContext.startActivity(intent);
            };
        }

        // Empty content returns here without touching the views and leaves shouldShow false. For
        // example, a good result for a non-gold user with status 4 gets no message.
        shouldShow = !TextUtils.isEmpty(content);
        if (!shouldShow) {
            return;
        }
        // title holds the good title unless the bad branch replaced it, so this rewrites the same
        // text the branch already set.
        tv_title.setText(title);
        tv_content.setText(content);
        bt_ok.setText(ok_content);
    }
}
