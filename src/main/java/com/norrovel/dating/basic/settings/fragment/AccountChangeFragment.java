/*
 * Lets the user disable the account or go on to deleting it. The password comes from the fragment
 * arguments or, when there are no arguments, from the current user. Disabling first checks the
 * payment service: if a payment is still unhandled, it shows a tip and restarts payment setup
 * instead of calling the server. Otherwise it sends a disable request and keeps the pending Call
 * in a field so onDestroyView can cancel it. On success it shows a thank-you dialog whose OK
 * button logs the user out.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.activity.SettingDeleteAccountActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.payment.PaymentService;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.FacebookSdk;

import retrofit2.Call;

public class AccountChangeFragment extends BaseFragment {

    @BindViewById
    private TextView tvConfirm;
    @BindViewById
    private TextView tvDeleteAccount;

    /**
     * Sent with the disable request and forwarded to the delete screen. It is null if arguments
     * exist but lack EXTRA_ENTER_PASSWORD.
     */
    private String password;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_change, container, false);

        return view;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            password = getArguments().getString("EXTRA_ENTER_PASSWORD");
        } else {
            password = App.getUser_2().getPassword();
        }
    }

    @OnClickEvent(ids = {"tvConfirm", "tvDeleteAccount"})
    public void onClickEvent(View view) {
        if (mActivity == null || ViewUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.tvConfirm) {
            // The cached user name is blanked before the request is sent, so it stays cleared even
            // if disabling then fails.
            ACache.get(App.getInstance()).put("acache_user_name", "");
            disableAccount();
        } else if (id == R.id.tvDeleteAccount) {
            Intent intent = new Intent(mActivity, SettingDeleteAccountActivity.class);
            // Forwards the password under the same extra key that viewCreated reads.
            intent.putExtra("EXTRA_ENTER_PASSWORD", password);
            startActivity(intent);
        }
    }


    public void disableAccount() {

        PaymentService paymentService = Utils.getPaymentService();
        // A pending unhandled payment blocks disabling: startSetup is called, and the method
        // returns before any progress dialog or request.
        if (paymentService != null && paymentService.isUnhandPayment()) {
            show1BtnDialog(R.string.tips_paying);
            paymentService.startSetup();
            return;
        }
        CustomProgressDialog mProgressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mProgressDialog.show();
        // Sends the user id as a decimal string, with empty strings and false for the remaining
        // fields. The Call is kept so onDestroyView can cancel it.
        disableAccountCall = RestClient.disableAccount(password, RestClient.getFirebaseToken(), App.getUser_2().getUsr_id() + "", "", false, "", "");
        disableAccountCall.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                showThankDialog();
                // The cached password is blanked only after the server accepts the request.
                ACache.get(FacebookSdk.getApplicationContext()).put("acache_pass_word", "");
            }

            @Override
            public void onError(BaseBean response) {
                ToastUtils.textToast(mContext, response.getErrmsg());
            }


            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                // The progress dialog is closed here rather than in onSuccess or onError.
                mProgressDialog.cancel();
            }
        });
    }

    private Call<BaseBean> disableAccountCall;

    private void show1BtnDialog(int msgId) {
        new CustomAlertDialog(mContext).builder()
                .setMsg(msgId)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.label_ok, this).show();
    }

    private void showThankDialog() {
        Activity activity = getActivity();
        // This runs from a network callback, so the fragment may already be detached or its
        // activity finishing. In that case no dialog is shown.
        if (activity == null || activity.isFinishing() || mContext == null) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true);
        dialog.setTitle(ViewUtils.getString(R.string.tips_hold_account_successful));
        dialog.setMsg(ViewUtils.getString(R.string.tips_thanks_for_choose_us) + " " + PackageUtils.getAppLabel()
                + ViewUtils.getString(R.string.tips_confirm_account_delete))
                .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.logout(mContext);
                    }
                })
                .setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a disable request that is still in flight when the view goes away.
        if (disableAccountCall != null) disableAccountCall.cancel();
    }
}
