/*
 * Runs email/password and Facebook sign-in for an abstract fragment, leaving view binding and all
 * UI feedback to subclasses through abstract and no-op hooks. viewCreated reads the arguments and
 * a cached flag, calls bindView, then creates the shared loadingDialog. httpLogin checks the
 * input, waits for a GPS fix, then posts the login and, on success, saves the user and either
 * routes onward or first binds a cached Facebook account. The Facebook path starts FbOauthActivity
 * with request code 100; onActivityResult then runs FBLogin, which copies the Graph profile into
 * the FacebookBean singleton and logs in with the token. Every in-flight call kept in a field is
 * cancelled, and the dialog dropped, in onDetach and onDestroy.
 */
package com.norrovel.dating.basic.sign.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.RegisterBean;
import com.norrovel.dating.basic.model.VerifyCodeBean;
import com.norrovel.dating.basic.sign.dialog.AccountInvalidDialog;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.config.ACacheKeyConfig;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.payment.PaymentService;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 这里是对于登录的基础封装代码<br>
 * 针对不同需求进行相应的子类修改<br>
 * <ul>
 * <li>采用模版方式，继承<code>LoginController</code> 之后，重写<code>bindView()</code>方法即可工作
 * <li>我们也需要查询，绑定一些视图组件，并作上相应响应事件即可
 * </ul>
 */
public abstract class LoginController extends BaseFragment implements ActivityIntentConfig,
		IntentExtraDataKeyConfig, ACacheKeyConfig, TextView.OnEditorActionListener {

	/**
	 * Argument key read in viewCreated; its value picks what a successful password login does
	 * next, so LOGIN_TYPE_CONNECT_FACEBOOK makes httpLogin bind the cached Facebook id before
	 * routing.
	 */
	public static final String EXTRA_LOGIN_TYPE         = "login_type";
	public static final String LOGIN_TYPE_NORMAL         = "login_type_normal";
	public static final String LOGIN_TYPE_CONNECT_FACEBOOK  = "login_type_connect_facebook";

	/**
	 * Set to true only by the catch-all error branch of httpLogin and reset to false on a
	 * successful login; subclasses can read it to style their error state.
	 */
	protected boolean isLoginError;
	protected boolean isAccountRight;
	protected boolean isPassRight;
	/**
	 * Replaced from the arguments in viewCreated; an empty or missing argument falls back to
	 * LOGIN_TYPE_NORMAL, so the field is never null after a bundle is read.
	 */
	protected String 	loginType 	= LOGIN_TYPE_NORMAL;
	/**
	 * Page name that back() opens; may become null when the argument is absent, which back()
	 * treats the same as empty and opens nothing.
	 */
	protected String  	openFrom 	= "";
	/**
	 * Filled from the loginUsername argument in viewCreated for subclasses to use.
	 */
	protected String    username;

	// Facebook 数据
	protected String facebookId;
	/**
	 * Filled by FBLogin from the Graph response; name is first and last name joined with no
	 * separator.
	 */
	protected String name;
	protected String birthday;
	protected String email;
	protected String gender;
	protected String avator;
	/**
	 * Read from ACache in viewCreated; only the exact string "true" makes back() reset the cache
	 * entry and open Splash.
	 */
	protected String isInvalidPatternAchieveMaxTime;   // 标志位,判断此时是否需要跳转到Splash界面

	/**
	 * Location callbacks are kept in fields so onDetach and onDestroy can drop them; the login
	 * request only starts when the callback fires.
	 */
	protected LocationCustomManager.onLocationCustomManagerInterface mCallback;
	protected LocationCustomManager.onLocationCustomManagerInterface mFbLoginCallback;
	/**
	 * Single progress dialog shared by the password, restore and Facebook flows; it is created at
	 * the end of viewCreated, so httpLogin and the restore button must not run before that, and
	 * FBLogin swaps in a new instance.
	 */
	protected CustomProgressDialog loadingDialog;

	/**
	 * Set only by the no-argument showDialogRestoreAccount used on the Facebook path.
	 */
	protected Dialog mRestoreAccountDialog;
	protected GraphRequest request;
	/**
	 * call3 holds the Facebook bind request, call the Facebook login and call2 the password login;
	 * each is stored so the lifecycle teardown can cancel it.
	 */
	protected Call call3;
	protected Call call;

	protected Call<UserBean> call2;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button goes through the same back() logic as other back navigation and
		// is consumed.
		switch (item.getItemId()) {
			case android.R.id.home:
				back();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean back() {
		// The dialog and keyboard are closed before navigating so neither outlives the page; every
		// path returns true, reporting the back press as handled.
		dismissDialog(loadingDialog);
		closeKeyBoard();

		if (!TextUtils.isEmpty(isInvalidPatternAchieveMaxTime) && "true".equals(isInvalidPatternAchieveMaxTime)) {
			ACache aCache = ACache.get(mContext);
			// Writing "false" back means the next viewCreated reads a value other than "true", so
			// only one back press routes to Splash.
			aCache.put("invalid_pattern_achieve_max_time", String.valueOf(false));
			openPage("Splash");
		} else if (!TextUtils.isEmpty(openFrom)) {
			openPage(openFrom);
		}
		return true;
	}

	/**
	 * Closes the hosting activity; called after a route has been opened, so the new page starts
	 * before this one goes.
	 */
	protected void onFinish() {
		mActivity.finish();
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {

		//得到登录类型
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments are read before bindView so subclasses already see loginType, openFrom and
			// username while binding views.
			loginType = bundle.getString(EXTRA_LOGIN_TYPE);
			if (TextUtils.isEmpty(loginType)) {
				loginType = LOGIN_TYPE_NORMAL;
			}
			openFrom = bundle.getString("extra_open_from");
			username = bundle.getString("loginUsername");
		}
		ACache aCache = ACache.get(mContext);
		// Cached flag read on every view creation; null when never written.
		isInvalidPatternAchieveMaxTime = aCache.getAsString("invalid_pattern_achieve_max_time");

		// loadingDialog is still null during bindView, so a subclass must not show it from there.
		bindView();
		loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected abstract void bindView();
	/**
	 * watchType is CustomTextWatcher.TYPE_ACCOUNT or TYPE_PASSWORD, as passed when the watcher was
	 * built.
	 */
	protected abstract void onTextChanged(int watchType, CharSequence s, int start, int before, int count);
	protected abstract void afterAccountTextChanged(Editable s);
	protected abstract void afterPassTextChanged(Editable s);
	protected abstract void onUsernameChanged(String newUsername);
	/**
	 * Receives the raw password after the user is saved and before the loginType routing.
	 */
	protected abstract void displayUIOnLoginSuccess(String password);
	protected abstract void displayUIOnLoginError();
	/**
	 * Called when the account text is empty, before any request is made.
	 */
	protected abstract void onAccountInvalid(String mAccount);
	protected abstract void onPasswordError();
	protected abstract void onLoginError();
	protected abstract void onShowErrorPrompt();
	/**
	 * No-argument hook run on a RESULT_OK from the Facebook OAuth screen, just before FBLogin.
	 */
	protected abstract void onActivityResult();

	/**
	 * Inner class so its listener can call the fragment's hooks; building one attaches the
	 * listener to the EditText, so the instance need not be kept.
	 */
	public class CustomTextWatcher {

		public static final int TYPE_ACCOUNT  = 0;
		public static final int TYPE_PASSWORD = 1;

		public CustomTextWatcher(final EditText editText, final int type) {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every text change is forwarded with the watcher's type so one hook serves
					// both fields.
					LoginController.this.onTextChanged(type, s, start, before, count);
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Types other than the two constants still reach onTextChanged but get no
					// after-change hook.
					if(type == TYPE_ACCOUNT){
						afterAccountTextChanged(s);
					} else if(TYPE_PASSWORD == type){
						afterPassTextChanged(s);
					}
				}
			});
		}
	}

	/**
	 * 忘记密码功能
	 */
	protected void onForgotPasswordClick(String mAccount) {
		// Keyboard is hidden before the page switch.
		ScreenUtils.hideSoftKeyboardIfShow(mActivity);
		Bundle arguments = new Bundle();

		arguments.putInt("target_tab", 1);
		arguments.putString("extra_open_from", "Login");
		arguments.putInt("feedback_topic", 1);

		// Cached account name under acache_user_name, added to the arguments only when non-empty.
		String userName = ACache.get(App.getInstance()).getAsString("acache_user_name");
		if (!TextUtils.isEmpty(userName)) {
			arguments.putString("username", userName);
		}

		// A non-empty mAccount only adds the EXTRA_IS_NEED_SHOW_USERNAME flag; both branches open
		// ForgotPsw with the same other arguments.
		if (!TextUtils.isEmpty(mAccount)) {
			arguments.putBoolean("EXTRA_IS_NEED_SHOW_USERNAME", true);
			openPage("ForgotPsw", arguments);
		} else {
			openPage("ForgotPsw", arguments);
		}
	}

	protected void onFeedbackClick() {
		Bundle arguments = new Bundle();
		// Feedback opens with the email request flag and the same topic value, 1, that the
		// forgot-password page receives.
		arguments.putBoolean("is_email_requested", true);
		arguments.putInt("feedback_topic", 1);
		openPage("Feedback", arguments);
	}

	/**
	 * Facebook 登录 弹框
	 */
	protected void loginWithFacebook() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides the soft keyboard through the decor view's window token before the OAuth
			// screen covers the page.
			imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
		}
		RegisterBean registerBean = RegisterBean.getInstance();
		if (registerBean != null) {
			// Clears any data held by the RegisterBean singleton before the Facebook flow starts.
			registerBean.clear();
		}

		Bundle arguments = new Bundle();
		arguments.getInt("ImageSelectorCallFrom", -1);
		// Request code 100 is the value matched in onActivityResult to continue with FBLogin.
		startActivityForResult(new Intent(mContext, FbOauthActivity.class).putExtras(arguments), 100);
	}

	/**
	 * http 登录接口
	 */
	protected void httpLogin(final String mAccount, final String mPass) {
		// Plain login sends empty strings for the three captcha-related parameters.
		httpLogin(mAccount, mPass, "", "", "");
	}

	protected void httpLogin(final String mAccount, final String mPass, String authCode, String GDSIKey, String GDSITime) {
		// Checks run in order account, empty password, length below 6, length above 30, and the
		// first failure returns before any network work, e.g. an empty account with a short
		// password only triggers onAccountInvalid.
		if (TextUtils.isEmpty(mAccount)) {
			onAccountInvalid(mAccount);
			Map<String, String> authParameter = new HashMap<>();
			authParameter.put("From", "Email");
			authParameter.put("Error", "Input error");
			AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
			return;
		}

		if (TextUtils.isEmpty(mPass)) {
			showErrorPrompt(R.string.tips_password_request);
			Map<String, String> authParameter = new HashMap<>();
			authParameter.put("From", "Email");
			authParameter.put("Error", "Input error");
			AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
			onPasswordError();
			return;
		}

		// Length bounds are inclusive: a 5-character password is rejected, 6 and 30 pass, 31 is
		// rejected; the empty check above means this never sees an empty string.
		if (mPass.length() < 6) {
			showErrorPrompt(getResources().getString(R.string.tips_password_less));
			onPasswordError();
			Map<String, String> authParameter = new HashMap<>();
			authParameter.put("From", "Email");
			authParameter.put("Error", "Input error");
			AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
			return;
		}

		if (mPass.length() > 30) {
			Map<String, String> authParameter = new HashMap<>();
			authParameter.put("From", "Email");
			authParameter.put("Error", "Input error");
			AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
			showErrorPrompt(getResources().getString(R.string.tips_password_too_long));
			onPasswordError();
			return;
		}

		// Shown before the GPS lookup so the dialog also covers the wait for a location.
		loadingDialog.show();

		mCallback = new LocationCustomManager.onLocationCustomManagerInterface() {
			@Override
			public void onLocationCustomManagerCallBack(int location, LocationBean locationBean) {
				// Without a location the request is still sent, with empty latitude and longitude.
				String gpsLatitude = "";
				String gpsLongitude = "";
				if (locationBean != null) {
					gpsLatitude = locationBean.getGps_latitude();
					gpsLongitude = locationBean.getGps_longitude();
				}
				call2 = RestClient.login(mAccount, mPass, gpsLatitude, gpsLongitude, authCode, GDSIKey, GDSITime);
				call2.enqueue(new CustomCallBack<UserBean>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(Call<UserBean> call, UserBean mUser) {
						dismissDialog(loadingDialog);
						// The typed password and a city_name copied from city are set before
						// saveUser so the stored user carries both.
						mUser.setPassword(mPass);
						mUser.setCity_name(mUser.getCity());
						saveUser(mUser);

						displayUIOnLoginSuccess(mPass);
						// Normal logins route at once; a connect login routes only after the
						// Facebook bind succeeds; any other loginType leaves routing to the
						// subclass.
						if (loginType.equals(LOGIN_TYPE_NORMAL)) {
							loginSuccess();
						} else if (loginType.equals(LOGIN_TYPE_CONNECT_FACEBOOK)) {
							connectFacebookWithUserId(mAccount, mPass);
						}
						// A second, one-argument RestClient.login call with the LOGIN service type
						// name follows the routing; its return value is not used here.
						RestClient.login(StartServiceType.TYPE.LOGIN.toString());

						isLoginError = false;
						Map<String, String> authParameter = new HashMap<>();
						authParameter.put("From", "Email");
						AnalyticsHelper.logEvent("Login_Successful", authParameter);

						// Firebase
						FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
						firebaseAnalytics.logEvent("login", null);
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onError(BaseBean mModel) {
						dismissDialog(loadingDialog);

						displayUIOnLoginError();
						// Error codes are compared as "code".equals(...), so a null code falls
						// through to the message checks; the 129 branch prompts, calls
						// onShowVerifyLoading and requests a captcha, whose result arrives through
						// onShowVerifyCode or onGotVerifyCodeError.
						if ("129".equals(mModel.getErrcode())) {
							Map<String, String> authParameter = new HashMap<>();
							authParameter.put("From", "Email");
							authParameter.put("Error", "Blocked");
							AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
							showErrorPrompt(ViewUtils.getString(R.string.tips_account_danger));
							onShowVerifyLoading();
							getCaptcha(mAccount, mPass);
						} else if ("107".equals(mModel.getErrcode())) {
							// Offers account restore with the same credentials so the restore call
							// can log straight in.
							showDialogRestoreAccount(mAccount, mPass);
							Map<String, String> authParameter = new HashMap<>();
							authParameter.put("From", "Email");
							authParameter.put("Error", "Disabled");
							AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
						} else if ("128".equals(mModel.getErrcode())) {
							// 用户名发生变化
							String errmsg = mModel.getErrmsg();
							// The new name is the text after the last colon, trimmed: "...changed
							// to: newName" gives "newName"; with no colon lastIndexOf is -1 and
							// the whole message is used.
							String username = errmsg.substring(errmsg.lastIndexOf(":") + 1).trim();
							showUsernameChangedDialog(username);
						} else if ("127".equals(mModel.getErrcode())) {
							// 密码错误
							showErrorPrompt(mModel.getErrmsg());
							Map<String, String> authParameter = new HashMap<>();
							authParameter.put("From", "Email");
							authParameter.put("Error", "Password_error");
							AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
						} else if ("150".equals(mModel.getErrcode())) {
							Map<String, String> authParameter = new HashMap<>();
							authParameter.put("From", "Email");
							authParameter.put("Error", "Blocked");
							AnalyticsHelper.logEvent("Login_Failure_errors", authParameter);
							new AccountInvalidDialog(getActivity(), mModel.getErrmsg()).builder().show();
						} else if (mModel.errmsg.contains("org.apache.http.NoHttpResponseException") || mModel.getErrmsg().contains("server")
								|| mModel.getErrmsg().contains("java.net.UnknownHostException")) {
							showErrorPrompt(R.string.request_failed);
						} else {
							// Any other error marks isLoginError, calls onLoginError and shows the
							// server message.
							isLoginError = true;
							onLoginError();
							showErrorPrompt(mModel.getErrmsg());
						}
					}

					@Override
					public void onFinish(Call<UserBean> call) {
						super.onFinish(call);
						// Dismissing again here is harmless because dismissDialog does nothing
						// when the dialog is not showing.
						dismissDialog(loadingDialog);
					}

					@Override
					public void onFailure(Call<UserBean> call, Throwable t) {
						super.onFailure(call, t);
						dismissDialog(loadingDialog);
						showErrorPrompt(R.string.request_failed);
					}
				});
			}
		};
		new LocationCustomManager().getGPS(mCallback);
	}

	/**
	 * Default no-op hooks for the captcha flow; subclasses override the ones they need.
	 */
	protected void onShowVerifyCode(String verifyCode) {}

	protected void onGotVerifyCodeError(String errMsg) {}

	protected void onShowVerifyLoading() {}

	protected void onResponseHeadGot(Headers headers) {}

	/**
	 * Returns the call rather than keeping it in a field, so cancelling it is left to the caller
	 * and the lifecycle teardown does not touch it.
	 */
	protected Call<VerifyCodeBean> getCaptcha(String account, final String password) {
		Call<VerifyCodeBean> call = HttpApiClient.getCaptcha(account, password);
		call.enqueue(new CustomCallBack<VerifyCodeBean>() {
			@Override
			public void onGotResponseHead(Headers headers) {
				// Response headers are handed to onResponseHeadGot for subclasses that need them.
				LoginController.this.onResponseHeadGot(headers);
			}

			@Override
			public void onSuccess(Call<VerifyCodeBean> call, VerifyCodeBean model) {
				// A null model or empty data is reported as an error with the network_disconnected
				// text.
				if (model != null && !TextUtils.isEmpty(model.data)) {
					onShowVerifyCode(model.data);
				} else {
					onGotVerifyCodeError(ViewUtils.getString(R.string.network_disconnected));
				}
			}

			@Override
			public void onError(BaseBean model) {
				onGotVerifyCodeError(model.errmsg);
			}

			@Override
			public void onFailure(Call<VerifyCodeBean> call, Throwable t) {
				super.onFailure(call, t);
				onGotVerifyCodeError(ViewUtils.getString(R.string.network_disconnected));
			}
		});

		return call;
	}

	/**
	 * 顺畅登录
	 */
	protected void loginSuccess() {
		ScreenUtils.hideSoftKeyboardIfShow(mActivity);

		// 只要登录了，就要检测是否有正在等待处理的支付
		PaymentService paymentService = Utils.getPaymentService();
		// Utils may return no payment service; when one exists with an unhandled payment, setup is
		// restarted right after login.
		if (paymentService != null) {
			if (paymentService.isUnhandPayment()) {
				paymentService.startSetup();
			}
		}

		// Routing: with app_show_years_page off, or on for a golden user, Main opens with the
		// pattern-lock setting; on for other users, ShowYear opens with is_from_login.
		if (ViewUtils.getBoolean(R.bool.app_show_years_page)) {
			if (getUser().isGolden()) {
				boolean appSupportPatternLock = ViewUtils.getBoolean(R.bool.app_support_pattern_lock);
				ActivityUtils.getInstance().openPageMain(mContext, true, appSupportPatternLock);
			} else {
				Bundle arguments = new Bundle();
				arguments.putBoolean("is_from_login", true);
				openPage("ShowYear", arguments);
			}
		} else {
			boolean appSupportPatternLock = ViewUtils.getBoolean(R.bool.app_support_pattern_lock);
			ActivityUtils.getInstance().openPageMain(mContext, true, appSupportPatternLock);
		}

		// The dialog is closed and the host activity finished only after the next page has been
		// opened.
		dismissDialog(loadingDialog);
		onFinish();
	}

	/**
	 * 将facebook_id与普通的用户绑定起来
	 */
	private void connectFacebookWithUserId(final String mAccount, final String mPass) {
		// Uses the id and token that FBLogin stored in the FacebookBean singleton; mAccount and
		// mPass are only passed on to the restore dialog.
		call3 = HttpApiClient.facebookConnect(FacebookBean.getInstance().getFacebook_id(), FacebookBean.getInstance().getFacebook_token());
		call3.enqueue(new CustomCallBack() {
			@Override
			public void onSuccess(Call call, BaseBean baseBean) {
				loginSuccess();
			}

			@Override
			public void onError(BaseBean mModel) {
				// Mirrors httpLogin's error handling: restore dialog, generic prompt for transport
				// failures, otherwise the server message.
				if ("107".equals(mModel.getErrcode())) {
					showDialogRestoreAccount(mAccount, mPass);
				} else if (mModel.errmsg.contains("org.apache.http.NoHttpResponseException")
						|| mModel.getErrmsg().contains("server") || mModel.getErrmsg().contains("java.net.UnknownHostException")) {
					showErrorPrompt(R.string.http_tips_request_failed);
				} else {
					showErrorPrompt(mModel.errmsg);
				}
			}
		});
	}

	protected void showDialogRestoreAccount() {
		// Shows the restore layout with no buttons wired here; used on the Facebook path, which
		// has no password to pass.
		mRestoreAccountDialog = new Dialog(mContext, R.style.Transparent);
		mRestoreAccountDialog.setContentView(R.layout.dialog_account_restore);
		mRestoreAccountDialog.show();
	}

	/**
	 * 用户名更改
	 */
	private void showUsernameChangedDialog(final String newUserName) {
		// Builds the title and a message holding the new name; pressing OK hands that name to
		// onUsernameChanged.
		String currentUserTitle = getString(R.string.change_username_title_when_not_logged);
		String currentUserMsg = getString(R.string.tips_change_username_successful, newUserName);
		showUsernameChangedDialog(currentUserTitle, currentUserMsg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUsernameChanged(newUserName);
			}
		});
	}

	/**
	 * Kept so a second username dialog is not stacked while one is showing.
	 */
	private CustomAlertDialog usernameChangedDialog;
	public void showUsernameChangedDialog(final String title, final String msg, final View.OnClickListener onClickListener) {
		// A null activity means no host to show a dialog on, so nothing is shown.
		if (mActivity == null) {
			return;
		}
		if (usernameChangedDialog != null && usernameChangedDialog.isShowing()) {
			return;
		}
		usernameChangedDialog = new CustomAlertDialog(mContext).builder()
				.setTitle(title)
				.setCanceledOnTouchOutside(true)
				.setMsg(msg)
				.setPositiveButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The caller's listener runs before the dialog is dismissed.
						onClickListener.onClick(v);
						usernameChangedDialog.dismiss();
					}
				}).setCancelable(false);
		usernameChangedDialog.show();
	}

	private void showDialogRestoreAccount(final String userName, final String passWord) {
		new CustomAlertDialog(mContext).builder()
								  .setCanceledOnTouchOutside(true)
								  .setMsg(R.string.reactive_dialog_tips_account)
								  .setTitle(R.string.reactive_dialog_title)
								  .setPositiveButton(R.string.label_restore_reactive, new View.OnClickListener() {
									  @Override
									  public void onClick(View view) {
										  // Restore reuses the shared loadingDialog and calls
										  // enableAccount with the credentials from the failed
										  // login.
										  loadingDialog.show();
										  final Call enableCall = RestClient.enableAccount(userName, passWord);
										  enableCall.enqueue(new CustomCallBack<UserBean>() {

											  @SuppressWarnings("deprecation")
											  @Override
											  public void onSuccess(Call<UserBean> call, UserBean mModel) {
                                                  dismissDialog(loadingDialog);
												  ACache aCache = ACache.get(App.getInstance());
												  // Caches the account name, blanks the cached
												  // password, then saves the user with the password
												  // and routes like a normal login.
												  aCache.put("acache_user_name", userName);
												  aCache.put("acache_pass_word", "");
												  mModel.setPassword(passWord);
												  saveUser(mModel);

												  loginSuccess();
											  }

											  @Override
											  public void onFailure(Call<UserBean> call, Throwable t) {
												  super.onFailure(call, t);
                                                  dismissDialog(loadingDialog);
												  showErrorPrompt(R.string.http_tips_request_failed);
											  }

											  @Override
											  public void onFinish(Call<UserBean> call) {
												  super.onFinish(call);
												  // cancel rather than dismiss fires the
												  // OnCancelListener set below, which calls cancel on
												  // enableCall.
												  loadingDialog.cancel();
											  }

											  @Override
											  public void onError(BaseBean mModel) {
                                                  dismissDialog(loadingDialog);
												  showErrorPrompt(R.string.http_tips_request_failed);
											  }
										  });

										  // Set on the shared dialog after enqueueing, so
										  // cancelling the dialog during the request also cancels
										  // enableCall.
										  loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
											  @Override
											  public void onCancel(DialogInterface dialog) {
												  enableCall.cancel();
											  }
										  });
									  }
								  })
								  .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
									  @Override
									  public void onClick(View view) {
									  }
								  })
								  .show();
	}

	protected void showErrorPrompt(int resId) {
		// Looks the text up in mResources, then goes through the String overload.
		showErrorPrompt(mResources.getString(resId));
	}

	@Override
	protected void showErrorPrompt(String message) {
		// onShowErrorPrompt runs before the fail-level toast so subclasses can update their views;
		// the Facebook login and upload paths toast directly and skip this hook.
		onShowErrorPrompt();
		ToastUtils.textToast(message, ToastUtils.TOAST_LEVEL_FAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 100 from loginWithFacebook is handled; any other code does nothing
		// here.
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				onActivityResult();
				FBLogin();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (data != null) {
					// The default 404 equals the value that shows the dialog, so a cancelled
					// result carrying data but no error code also shows it, while null data shows
					// nothing.
					int errorCode = data.getIntExtra("extra_facebook_login_error_code", 404);
					if (errorCode == 404) {
						CustomAlertDialog networkErrorSection = new CustomAlertDialog(mContext);
						networkErrorSection.builder()
							   .setTitle(R.string.mason_app_name)
							   .setMsg(R.string.tips_network_error_with_facebook)
							   .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
								   @Override
								   public void onClick(View v) {
								   }
							   }).show();
					}
				}
			}
			break;
		}
	}

	private void FBLogin() {
		// The token saved by the Facebook SDK after OAuth is used both for the Graph request and
		// as the app's login token.
		final AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
		request = GraphRequest.newMeRequest(mAccessToken,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// The Graph callback can arrive after the activity is gone; in that case
						// it is ignored.
						if (mActivity == null || mActivity.isFinishing()) {
							return;
						}
						if (object != null) {
							// A fresh dialog replaces the shared field, since onDetach may already
							// have set it to null.
							loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
							loadingDialog.show();
							facebookId = object.optString("id");
							// optString returns an empty string for missing keys, so absent
							// profile fields become "" rather than null; "Jo" and "Li" give
							// "JoLi".
							name = object.optString("first_name")
									+ object.optString("last_name");
							email = object.optString("email");
							birthday = object.optString("birthday");
							gender = object.optString("gender");
							try {
								// If picture or data is missing, JSONException is caught and
								// avator keeps its earlier value.
								avator = object.getJSONObject("picture")
										.getJSONObject("data").optString("url");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final FacebookBean fb = FacebookBean.getInstance();
							fb.setFacebook_id(facebookId);
							fb.setName(name);
							fb.setEmail(email);
							fb.setBirthday(birthday);
							fb.setGender(gender);
							fb.setAvator(avator);
							fb.setFacebook_token(mAccessToken.getToken());
							// The picture fetch runs alongside the login; with isLogin true a
							// non-default picture is uploaded as a public photo.
							getFacebookUserPictureAsync(LoginController.this.facebookId, true);

							// Same GPS-then-request pattern as httpLogin, with empty coordinates
							// when the location or its parts are missing.
							mFbLoginCallback = new LocationCustomManager.onLocationCustomManagerInterface() {
								@Override
								public void onLocationCustomManagerCallBack(int flag, LocationBean locationBean) {
									String latitude = "";
									String longitude = "";
									if (locationBean != null) {
										if (!TextUtils.isEmpty(locationBean.getGps_latitude())) {
											latitude = locationBean.getGps_latitude();
										}
										if (!TextUtils.isEmpty(locationBean.getGps_longitude())) {
											longitude = locationBean.getGps_longitude();
										}
									}
									call = HttpApiClient.loginFB(facebookId, fb.getFacebook_token(), latitude, longitude);
									call.enqueue(new CustomCallBack<UserBean>() {

										@SuppressWarnings("deprecation")
										@Override
										public void onSuccess(Call<UserBean> call, UserBean mUser) {
                                            // Success saves the user with the token, opens Main
                                            // and finishes the activity; this path does not go
                                            // through loginSuccess, so there is no payment check
                                            // or ShowYear routing.
                                            dismissDialog(loadingDialog);
											mUser.setFacebookToken(fb.getFacebook_token());
											saveUser(mUser);
											openPage("Main", null);
											LoginController.this.onFinish();
										}

										@Override
										public void onFailure(Call<UserBean> call, Throwable t) {
											super.onFailure(call, t);
											dismissDialog(loadingDialog);
											ToastUtils.textToast(mContext, R.string.tips_facebook_login_failed);
										}

										@Override
										public void onFinish(Call<UserBean> call) {
											super.onFinish(call);
											loadingDialog.dismiss();
										}

										@Override
										public void onError(BaseBean mModel) {
											dealWithFacebookLoginError(mModel);
										}
									});
								}
							};
							new LocationCustomManager().getGPS(mFbLoginCallback);
						}

					}
				});
		Bundle parameters = new Bundle();
		// Lists the fields the Graph request returns; the names match the keys read in
		// onCompleted.
		parameters.putString("fields", "id,first_name,last_name,email,birthday,gender,picture");
		request.setParameters(parameters);
		request.executeAsync();
	}

	@SuppressWarnings("deprecation")
	protected void dealWithFacebookLoginError(BaseBean mModel) {
		dismissDialog(loadingDialog);
		// Code 109 opens Register with the Facebook flag and closes this page; code 107 and all
		// other errors also log out of the Facebook SDK.
		if ("109".equals(mModel.getErrcode())) {
			Bundle arguments = new Bundle();
			arguments.putInt("target_tab", 0);
			arguments.putBoolean("extra_is_from_facebook_re", true);
			openPage("Register", arguments);
			onFinish();
		} else if ("107".equals(mModel.getErrcode())) {
			showDialogRestoreAccount();
			LoginManager.getInstance().logOut();
		} else {
			ToastUtils.textToast(mContext, mModel.getErrmsg());
			LoginManager.getInstance().logOut();
		}
	}

	private void uploadPublicPhotos(final String url) {
		// A local dialog shadows the field, so this upload neither shows nor closes the shared
		// loadingDialog.
		final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
		loadingDialog.show();
		Call<NewAllPhotosBean> call = RestClient.uploadPhotoFromUrl(url);
		call.enqueue(new CustomCallBack<NewAllPhotosBean>() {
			@Override
			public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean baseBean) {
				dismissDialog(loadingDialog);
				// Appends the returned pictures to the cached user, persists it, and posts
				// AvatarUpdatedEvent once at least one picture exists.
				App.getUser_2().getComplete_profile_info().getPictures().addAll(baseBean.getPicture());
				App.saveUser();
				if (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2()
						.getComplete_profile_info().getPictures().size() >= 1) {
					EventUtils.post(new AvatarUpdatedEvent(true));
				}
			}
			@Override
			public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
				// Failure and error paths only close the dialog, and skip even that once the
				// activity is gone.
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			@Override
			public void onError(BaseBean mModel) {
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	private void getFacebookUserPictureAsync(String id, final Boolean isLogin) {
		// Null or empty id returns without a request.
		if (id == null || id.length() == 0) {
			return;
		}

		Bundle params = new Bundle();
		// With redirect false the Graph picture endpoint returns JSON with url and is_silhouette
		// instead of the image, at the requested 720 by 720 size.
		params.putBoolean("redirect", false);
		params.putString("height", "720");
		params.putString("type", "normal");
		params.putString("width", "720");

		// Run this request immediately
		new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/" + id + "/picture",
				params,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						// Request errors and empty bodies are dropped silently and leave the
						// avatar unchanged.
						if (response == null || response.getError() != null) {
							return;
						}

						JSONObject graphObject = response.getJSONObject();
						if (graphObject == null) {
							return;
						}

						try {
							JSONObject dataObject = graphObject.getJSONObject("data");

							// 判断当前用户是否使用默认头像
							Boolean isSilhouette = dataObject.getBoolean("is_silhouette");
							String pictureUrl = dataObject.getString("url");

							// A default silhouette clears the avatar to ""; a real picture is
							// uploaded when isLogin is true, otherwise its URL is stored in
							// FacebookBean.
							if (!isSilhouette) {
								if (isLogin) {
									uploadPublicPhotos(pictureUrl);
								} else {
									FacebookBean fb = FacebookBean.getInstance();
									fb.setAvator(pictureUrl);
								}
							} else {
								FacebookBean fb = FacebookBean.getInstance();
								fb.setAvator("");
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing key, is only logged.
							Log.i("FaceBook", "get user facebook photos error 4" + e.getStackTrace().toString());
						}
					}
				}).executeAsync();
	}
	//关闭dialog
	protected void dismissDialog(CustomProgressDialog dialog) {
		// Null-safe and a no-op when the dialog is not showing, so every callback can call it more
		// than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDetach() {
		// Cancels the three stored calls so their callbacks do not touch a detached fragment, then
		// drops the dialog and location callbacks.
		super.onDetach();
		if (call != null) {
			call.cancel();
		}
		if (call2 != null) {
			call2.cancel();
		}
		if (call3 != null) {
			call3.cancel();
		}

		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}

		if (mCallback != null) {
			mCallback = null;
		}
		if (mFbLoginCallback != null) {
			mFbLoginCallback = null;
		}
	}

	@Override
	public void onDestroy() {
		// Repeats the detach teardown so whichever callback runs first frees everything; a second
		// run finds dialog and callbacks already null and only cancels the calls again.
		super.onDestroy();
		if (call != null) {
			call.cancel();
		}
		if (call2 != null) {
			call2.cancel();
		}
		if (call3 != null) {
			call3.cancel();
		}

		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}

		if (mCallback != null) {
			mCallback = null;
		}
		if (mFbLoginCallback != null) {
			mFbLoginCallback = null;
		}
	}
}
