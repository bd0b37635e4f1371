/*
 * Screen offering a three-day deferral. Its restore button calls the server while a progress
 * dialog is shown. On success it opens the success screen, posts a DeferThreeDaySuccessEvent and
 * finishes; on error or failure it only drops the dialog. The pending call is kept in a field so
 * onDestroy can cancel it.
 */
package com.norrovel.dating.basic.main.activity;

import android.content.Intent;
import android.view.View;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.DeferThreeDaySuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_defer_three_day")
public class DeferThreeDayActivity extends BaseActivity {

	@Override
	protected void initUI() {
	}

	@OnClickEvent(ids = {"tvRestore", "tvCancel", "ivClose"})
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvRestore) {
			getThreeDayDefer();
		} else if (id == R.id.tvCancel || id == R.id.ivClose) {
			finish();
		}
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so it is meant to run once per
	 * request, paired with closeLoadingDialog.
	 */
	private void openLoadingDialog() {
		mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
		mLoadingDialog.show();
	}

	/**
	 * The field is cleared only when the dialog is still showing. Repeated calls from several
	 * callbacks are harmless.
	 */
	private void closeLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.cancel();
			mLoadingDialog = null;
		}
	}

	/**
	 * The call is stored before enqueueing so that onDestroy can cancel it if the screen closes
	 * mid-request.
	 */
	private void getThreeDayDefer() {
		openLoadingDialog();
		getThreeDayDeferCall = HttpApiClient.getThreeDayDefer();
		getThreeDayDeferCall.enqueue(new CustomCallBack() {

			@Override
			public void onSuccess(Call baseBeanCall, BaseBean response) {

				// The dialog is closed before the new activity starts and before this one
				// finishes, so the window is not left attached to a finishing activity.
				closeLoadingDialog();

				Intent intent = new Intent(mActivity, DeferThreeDaySuccessActivity.class);
				startActivity(intent);
				// The success event is posted after the success screen is launched, so listeners
				// elsewhere can update without waiting for this activity.
				EventUtils.post(new DeferThreeDaySuccessEvent());
				finish();

			}

			@Override
			public void onError(BaseBean response) {
				closeLoadingDialog();
			}


			@Override
			public void onFailure(Call baseBeanCall, Throwable t) {
				// The superclass handler still runs for network failures; this override only adds
				// dismissing the dialog.
				super.onFailure(baseBeanCall, t);
				closeLoadingDialog();
			}
		});
	}

	private Call getThreeDayDeferCall;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The call is null if restore was never tapped. Cancelling a call that already finished
		// has no effect in Retrofit.
		if (getThreeDayDeferCall != null) {
			getThreeDayDeferCall.cancel();
		}
	}

	private CustomProgressDialog mLoadingDialog;
}
