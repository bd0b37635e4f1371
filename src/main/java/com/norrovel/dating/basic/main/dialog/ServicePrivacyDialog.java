/*
 * Asks the user to accept the service agreement and privacy policy, and is made non-cancelable so
 * back presses and outside touches do not close it. The two underlined links open the settings
 * page on the matching tab. Agree closes the dialog at once and reports acceptance to the server;
 * only on success is the cached user flagged, saved and the optional listener told. Disagree logs
 * out of Facebook and of the app when a user is loaded.
 */
package com.norrovel.dating.basic.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PpSaBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.login.LoginManager;

import retrofit2.Call;

public class ServicePrivacyDialog extends Dialog {

	@BindViewById
	private TextView tvServiceAgreement;
	@BindViewById
	private TextView tvPrivacyPolicy;
	@BindViewById
	private TextView tvAgreementContent;
	private AgreeServiceListener agreeServiceListener;
	/**
	 * The agreement call runs on after the dialog closes, so its callback uses only App state and
	 * the listener, not the dialog's views.
	 */
	private Call<PpSaBean> call;

	public ServicePrivacyDialog(Context context) {
		this(context, R.style.AlertDialogStyle);
	}

	public ServicePrivacyDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
		setCancelable(false);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.dialog_service_privacy, null, false);
		setContentView(view);
		MasonViewUtils.getInstance(context).inject(this, view);

		initUI(context);
	}

	private void initUI(Context context) {
		// setFlags replaces all paint flags with the underline flag alone, so antialiasing has to
		// be switched back on in the next call.
		tvServiceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvServiceAgreement.getPaint().setAntiAlias(true);

		tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvPrivacyPolicy.getPaint().setAntiAlias(true);

		String serviceContent = ViewUtils.getString(R.string.service_privacy_content,
				R.string.label_web_site);
		tvAgreementContent.setText(serviceContent);
	}


	@OnClickEvent(ids = {"tvServiceAgreement", "tvPrivacyPolicy"})
	public void onAgreementLinkClick(View v) {
		// Opens the settings web page on the service agreement (272) or privacy policy (273) tab
		Bundle data = new Bundle();
		data.putInt("extra_target_page", 274);
		data.putInt("target_tab", v.getId() == R.id.tvServiceAgreement ? 272 : 273);
		ActivityUtils.getInstance().openPage(getContext(), "Settings", data);
	}

	@OnClickEvent(ids = {"tvDisagree", "tvAgree"})
	public void onAgreeBtnClick(View v) {
		boolean isAgree = v.getId() == R.id.tvAgree;
		if (isAgree) {
			// cancel() runs before the request is sent, so the dialog is already closed whatever
			// the result, and an error response changes nothing.
			cancel();
			call = RestClient.checkServiceAndPrivacy(true);
			call.enqueue(new CustomCallBack<PpSaBean>() {
				@Override
				public void onSuccess(Call<PpSaBean> call, PpSaBean result) {
					App.getUser_2().setAgreeServiceAndPrivacy(true);
					App.saveUser();
					if (agreeServiceListener != null) {
						agreeServiceListener.agreeService();
					}
				}

				@Override
				public void onError(BaseBean bean) {

				}
			});
		} else {
			// Logout runs only when a user is loaded; with no user the disagree click does
			// nothing.
			if (App.getUser_2() != null) {
				LoginManager.getInstance().logOut();
				Utils.logout(getContext());
			}
		}
	}

	public void setAgreeServiceListener(AgreeServiceListener agreeServiceListener) {
		this.agreeServiceListener = agreeServiceListener;
	}

	public interface AgreeServiceListener {
		void agreeService();
	}
}
