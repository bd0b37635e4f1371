package com.norrovel.dating.basic.settings.activity;

import android.view.View;
import android.widget.EditText;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import retrofit2.Call;

/**
 * Deletes the account for good (with the password checked in Settings, extra
 * "EXTRA_ENTER_PASSWORD", and an optional reason), then signs out.
 */
@BindLayoutById(layoutId = "activity_setting_delete_account")
public class SettingDeleteAccountActivity extends ToolbarActivity {
    @BindViewById
    private EditText etDeleteReason;

    @Override
    protected void initTopBar() {
        mToolbar.setTitle("");
        setCenterTitle(R.string.label_delete_account_basic_settings);
    }

    @Override
    protected void initUI() {
    }

    @OnClickEvent(ids = {"btnDeleteAccount"})
    public void onDeleteClick(View v) {
        final CustomProgressDialog progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        progressDialog.show();
        String reason = etDeleteReason.getText().toString().trim();
        RestClient.disableAccount(getIntent().getStringExtra("EXTRA_ENTER_PASSWORD"), RestClient.getFirebaseToken(),
                App.getUser_2().getUsr_id(), reason, true, reason, MustacheManager.MustacheDisableAccount.KEY_DELETE)
                .enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                        Utils.logout(mContext);
                    }

                    @Override
                    public void onError(BaseBean response) {
                        ToastUtils.textToast(mContext, response.getErrmsg());
                    }

                    @Override
                    public void onFinish(Call<BaseBean> call) {
                        super.onFinish(call);
                        progressDialog.cancel();
                    }
                });
    }
}
