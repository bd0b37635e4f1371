/*
 * Lets the user enter a promo code and checks it with the server, keeping the dialog open with an
 * error label when the code is empty or rejected. A verify click calls verifyPromoCode, which
 * shows a reused progress dialog and enqueues the request kept in verifyCodeCall. On an accepted
 * result it posts an event, marks the cached user as having a promo code, calls the optional
 * listener and dismisses. Every dismissal, however caused, hides the spinner and cancels any
 * pending request through the dismiss listener.
 */
package com.norrovel.dating.basic.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.VerifyPromoCodeResultBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.VerifyPromoCodeSuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import retrofit2.Call;

public class PromoCodeDialog extends Dialog {

	@BindViewById
	private LinearLayout lnlAlertDialogRootView;
	@BindViewById
	private EditText etCode;
	@BindViewById
	private TextView tvCodeError;
	/**
	 * Holds the latest request so the dismiss listener can cancel it; it stays null until the
	 * first verify click.
	 */
	private Call verifyCodeCall;
	private Context context;
	/**
	 * Created on the first startProgress call and reused for later requests.
	 */
	private CustomProgressDialog progressDialog;
	private OnVerifyPromoCodeSuccessListener onVerifyPromoCodeSuccessListener;

	public void setOnVerifyPromoCodeSuccessListener(OnVerifyPromoCodeSuccessListener onVerifyPromoCodeSuccessListener) {
		this.onVerifyPromoCodeSuccessListener = onVerifyPromoCodeSuccessListener;
	}

	public PromoCodeDialog(Context context) {
		this(context, R.style.AlertDialogStyle);
	}

	public PromoCodeDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_promo_code, null);
		setContentView(view);
		this.context = context;
		MasonViewUtils.getInstance(context).inject(this, view);
		lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Closing the dialog mid-request hides the spinner so it does not outlive the dialog, and
		// cancels the pending call.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				endProgress();
				if (verifyCodeCall != null) {
					verifyCodeCall.cancel();
				}
			}
		});
	}

	public void startProgress() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(context);
		}
		progressDialog.show();
	}

	public void endProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	@OnClickEvent(ids = {"tvCancel", "tvVerifyPromoCode"})
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvCancel) {
			dismiss();
		} else if (id == R.id.tvVerifyPromoCode) {
			String promoCode = etCode.getText().toString();
			// Empty input shows the error label without sending a request; whitespace-only text is
			// not empty and is sent.
			if (TextUtils.isEmpty(promoCode)) {
				tvCodeError.setVisibility(View.VISIBLE);
				return;
			}
			verifyPromoCode(promoCode);
		}
	}

	private void verifyPromoCode(String promoCode) {
		startProgress();
		verifyCodeCall = RestClient.verifyPromoCode(promoCode);
		verifyCodeCall.enqueue(new CustomCallBack<VerifyPromoCodeResultBean>() {

			@Override
			public void onSuccess(Call call, VerifyPromoCodeResultBean bean) {
				endProgress();
				// Only a results value of "1" counts as accepted; any other value, including null,
				// shows the error label and leaves the dialog open.
				if ("1".equals(bean.getResults())) {
					EventUtils.post(new VerifyPromoCodeSuccessEvent());
					// The flag is set on the cached user before App.saveUser so the save includes
					// it.
					App.getUser_2().getComplete_profile_info().getStatus().setPromo_code_available(1);
					App.saveUser();
					if (onVerifyPromoCodeSuccessListener != null) {
						onVerifyPromoCodeSuccessListener.verifyPromoCodeSuccess();
					}
					dismiss();
				} else {
					tvCodeError.setVisibility(View.VISIBLE);
				}
			}

			// Errors and failures only hide the spinner, leaving the dialog open for another try.
			@Override
			public void onError(BaseBean bean) {
				endProgress();
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				super.onFailure(call, t);
				endProgress();
			}
		});
	}

	public interface OnVerifyPromoCodeSuccessListener {
		void verifyPromoCodeSuccess();
	}
}
