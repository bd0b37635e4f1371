/*
 * Dialog that offers a profile boost. Its single button reads the user's remaining boost count
 * from the App user, both to label itself and to choose what a tap does. With boosts left, a tap
 * starts the boost, first going through an open-profile confirmation if the profile is hidden to
 * all. Without boosts, a tap opens the upgrade screen. A successful boost request updates and
 * saves the local user and posts StartBoostEvent, while a loading dialog covers the request from
 * start to finish.
 */
package com.norrovel.dating.connection.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrovel.dating.connection.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.StartBoostEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import retrofit2.Call;

public class ContactBoostPopupWindow extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Set by openLoadingDialog and cleared by closeLoadingDialog; null whenever no loading dialog
     * is showing.
     */
    private CustomProgressDialog mLoadingDialog = null;

    public ContactBoostPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    private void initView() {

        // A finishing or destroyed activity gets no content view inflated, so the dialog stays
        // empty.
        if (isActivityDead()) {
            return;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_contact_boost, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 98% of the screen; height keeps whatever the layout params already hold.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.98); // 宽度

        dialogWindow.setAttributes(lp);

        TextView tvBoostButton = view.findViewById(R.id.tvBoostButton);
        // More than 0 boosts shows "boost again", otherwise "boost me". Every object in this
        // getter chain must be non-null or the constructor throws.
        tvBoostButton.setText(ViewUtils.getString(App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() > 0 ? R.string.boost_again : R.string.boost_me));
        tvBoostButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Ignores rapid repeated taps so one burst of clicks cannot start several boosts.
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.tvBoostButton) {
            // The count is read again at click time instead of relying on the label set in
            // initView.
            if (App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() > 0) {

                // A hidden profile defers the boost: startBoost runs from the Runnable given to
                // the open-profile dialog, not directly here.
                if (LockSharedpreferences.getHideToAll(mActivity)) {
                    CustomAlertDialogUtil.getOpenProfileDialog(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            startBoost();
                        }
                    }).setMsg(com.norrovel.dating.basic.R.string.open_profile_to_use_feature).show();
                } else {
                    startBoost();
                }
            } else {
                // With no boosts left, sends the user to the upgrade screen tagged with these two
                // source labels.
                IntentUtils.goToUpgrade(mActivity, "Spark_boost buttom", "PAYMENT_BANNER_INDEX_BOOST");
            }
            // The popup closes in both branches right after the tap, even while the confirmation
            // dialog is still up, so startBoost may run after this dialog is gone.
            dismiss();
        }
    }

    /**
     * Opens the loading dialog, then sends the boost request asynchronously. onFinish closes the
     * loading dialog again, and only onSuccess changes local state.
     */
    public void startBoost() {
        openLoadingDialog();

        RestClient.startBoost().enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                // The local count drops by one without waiting for a server value (3 becomes 2).
                // boosts_time is reset to the boosts_max_remain integer resource and the user is
                // saved so the change persists. StartBoostEvent is posted last, after the saved
                // state is up to date.
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts(App.getUser_2().getComplete_profile_info().getDetail().getBasics().getBoosts() - 1);
                App.getUser_2().getComplete_profile_info().getDetail().getBasics().setBoosts_time(ViewUtils.getInteger(com.norrovel.dating.basic.R.integer.boosts_max_remain));
                App.saveUser();

                EventUtils.post(new StartBoostEvent());
            }

            @Override
            public void onError(BaseBean bean) {
                // Shows the server's error message in a top tip with the failed-unlock icon,
                // anchored to the activity rather than this dialog.
                Drawable drawable_failed = ViewUtils.getDrawable(R.drawable.coins_unlock_failed);
                (new CoinsTopTipPopupWindow(mActivity, bean.getErrmsg(), drawable_failed, 20.0F)).show();
            }

            @Override
            public void onFinish(Call call) {
                closeLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    /**
     * True when there is no activity or it is finishing or destroyed.
     */
    private boolean isActivityDead() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        // Cancels the countdown before closing so its onFinish cannot call dismiss on an already
        // closed dialog.
        timer.cancel();
        super.dismiss();
    }

    /**
     * Each call creates a fresh progress dialog and overwrites the field.
     */
    private void openLoadingDialog() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mActivity);
        mLoadingDialog.show();
    }

    /**
     * close loading dialog
     */
    private void closeLoadingDialog() {
        // The guard makes repeated closing harmless; clearing the field lets the next
        // openLoadingDialog start anew.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Two-second countdown with one-second ticks that do nothing; when it finishes, it dismisses
     * the dialog if the activity is still running.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            if (mActivity != null && !mActivity.isFinishing()) {
                dismiss();
            }
        }
    };
}
