/*
 * Runs the welcome screen, which sends the user to email login, to registration or to Facebook
 * login, and allows registration only after an agreement checkbox whose state is kept in ACache
 * under "cache_key_sa". Facebook login is a chain of steps. A RESULT_OK from FbOauthActivity
 * starts a Graph "me" request, whose fields fill the shared FacebookBean. A GPS lookup follows,
 * then the server login call. Success saves the user and opens Main, while server error codes lead
 * to registration, a restore dialog or a toast. In debug builds that allow switching, a button tap
 * may first ask for an environment and restart the process.
 */
package com.norrovel.dating.sign.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.clickable.MasonClickableSpan;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.config.PageConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.http.HttpApiClient;
import com.norrovel.dating.sign.model.RegisterBean;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The layout is chosen through this annotation, and the onCreate override below only calls the
 * base class.
 */
@BindLayoutById(layoutId = "activity_sign_splash")
public class SplashActivity extends BaseActivity implements ActivityIntentConfig, IntentExtraDataKeyConfig,
		PageConfig {

	/**
	 * Shown only when the Facebook button is enabled by config; the layout may lack it, so it is
	 * null-checked before use.
	 */
	@BindViewById(id = "facebook_tip")
	private View mFacebookTip;

	@BindViewById
	private ImageView img_splash;
	@BindViewById
	private Button btnLogin;
	@BindViewById
	private Button btnLoginWithFacebook;
	@BindViewById
	private Button btnRegister;
	@BindViewById
	private CheckBox cbAgreement;
	@BindViewById
	private TextView tv_protocol;

	private ImageView[] tips;
	private List<View> mPageViews = new ArrayList<>();
	/**
	 * loginWithFacebook passes the literal 1000, which must stay equal to this value because
	 * onActivityResult matches on it.
	 */
	private static final int FB_ACTIVITY_REQUEST_CODE = 1000;
	private CustomProgressDialog loadingDialog;
	/**
	 * Holds only the most recent loginFB call so that onDestroy can cancel it; the photo upload
	 * keeps its own local call.
	 */
	private Call call;
	private GraphRequest request;
	/**
	 * Filled from the Graph response in FBLogin and read later by the location callback that sends
	 * the login request.
	 */
	private String name, email, birthday, gender, avatar, facebookId;
	protected LocationCustomManager.onLocationCustomManagerInterface mCallback;
	private Dialog mRestoreAccountDialog;
	public static final int RESULT_CODE_FB = 20010;
	/**
	 * Set to true only by a successful server login; while it is false, tapping Register clears
	 * FacebookBean so registration starts without data from an unfinished Facebook attempt.
	 */
	private boolean isFacebookLoginSuccess = false;
	/**
	 * When true, initUI clicks the Facebook button itself, so the screen goes straight into the
	 * Facebook flow.
	 */
	private boolean isUseFacebookLogin = false;
	private boolean hasFacebookButton;

	@Override
	protected void getExtraData() {
		Intent i = getIntent();
		if (null == i) {
			isUseFacebookLogin = false;
		} else {
			// A missing extra defaults to false, the same as a null intent.
			isUseFacebookLogin = i.getBooleanExtra("is_use_facebook_login", false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		// The first child of the content frame is the inflated layout; making it fit system
		// windows pads it below the translucent status bar that the next line turns on.
		View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		if (rootView != null) {
			rootView.setFitsSystemWindows(true);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		initView();

		// If either label is absent from the text, indexOf returns -1 and setSpan throws; the
		// catch lets the screen open with the text left unstyled.
		try {
			initAgreement(tv_protocol, ViewUtils.getColor(R.color.protocol_text_color));
		} catch (Exception e) {

		}

		// Only the starting value. The checkbox listener overwrites it whenever onResume or a tap
		// changes the checked state.
		isAgreedAgreement = ViewUtils.getBoolean(R.bool.default_agree_agreement);

		// performClick goes through onClick, so in debug environment-switch mode the environment
		// picker can appear before the Facebook flow.
		if (isUseFacebookLogin && null != btnLoginWithFacebook) {
			btnLoginWithFacebook.performClick();
		}

		// Overrides splash_has_signup_button, so registration is hidden whenever this flag is set.
		if (ViewUtils.getBoolean(R.bool.only_facebook_sign_up)) {
			btnRegister.setVisibility(View.GONE);
		}

		int buttonStyle = Typeface.NORMAL;
		if (null != btnLoginWithFacebook) {
			// Keeps the button's current font family but forces the regular style.
			btnLoginWithFacebook.setTypeface(btnLoginWithFacebook.getTypeface(), buttonStyle);
		}
		
		if (cbAgreement != null) {
			cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Stored as the string "true" or "false"; onResume reads it back to restore
					// the box.
					ACache.get(App.getInstance()).put("cache_key_sa", isChecked + "");
					isAgreedAgreement = isChecked;
				}
			});
		}

	}

	private void initView() {
		AnalyticsHelper.logEvent("Welcome_Page_View");
		boolean canSignUp = ViewUtils.getBoolean(R.bool.splash_has_signup_button);
		btnRegister.setVisibility(canSignUp ? View.VISIBLE : View.GONE);

		if (null != btnLoginWithFacebook) {
			// The button is visible only when both splash_has_face_book_button and
			// show_new_facebook_btn are true, but the tip follows only the first flag.
			hasFacebookButton = ViewUtils.getBoolean(R.bool.splash_has_face_book_button);
			if (hasFacebookButton) {
				boolean newFacebook = ViewUtils.getBoolean(R.bool.show_new_facebook_btn);
				btnLoginWithFacebook.setVisibility(newFacebook ? View.VISIBLE : View.GONE);
			} else {
				btnLoginWithFacebook.setVisibility(View.GONE);
			}

			if (null != mFacebookTip) {
				mFacebookTip.setVisibility(hasFacebookButton ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cbAgreement != null) {
			String sa = ACache.get(App.getInstance()).getAsString("cache_key_sa");
			// A missing cached value (for example on first launch) leaves the box unchecked.
			// setChecked calls the listener only when the state actually changes, which then
			// rewrites the cache and isAgreedAgreement.
			cbAgreement.setChecked(!TextUtils.isEmpty(sa) && "true".equals(sa));
		}
		// The conflict is handled once, and the flag is cleared so later resumes do not call
		// loginConflict again.
		if (App.getUser_2() != null && App.getUser_2().isConflict()) {
			HttpApiClient.loginConflict(this);
			App.getUser_2().setConflict(false);
		}
		try {
			// Clears any Facebook session on every resume. onActivityResult runs before onResume,
			// so FBLogin has already captured the access token when this runs after returning from
			// FbOauthActivity. Errors are only logged.
			LoginManager.getInstance().logOut();
		} catch (Exception e) {
			Flog.d(TAG, "logOut exception:" + e.getMessage());
		}

	}
	
	@OnClickEvent(ids = {"fragmentWarn"})
	public void onSAClick(View view) {
		// Toggles the box from the "fragmentWarn" view; the checkbox listener then updates the
		// flag and the cache.
		cbAgreement.setChecked(!isAgreedAgreement);
	}

	@Override
	@OnClickEvent(ids = {"btnLogin", "btnLoginWithFacebook", "btnRegister"})
	public void onClick(final View view) {
		String environment = ACache.get(mContext).getAsString("mason_env");
		// The picker appears only while no environment is cached. Once one is picked it is stored
		// under "mason_env", so later taps go straight to doClickAction.
		if (App.IS_DEBUG && App.IS_SUPPORT_CHANGE_ENV && TextUtils.isEmpty(environment)) {
			setEnvironment(view);
		} else {
			doClickAction(view);
		}
	}

	private void doClickAction(View view) {
		Bundle bundle = new Bundle();
		int i = view.getId();
		if (i == R.id.btnLogin) {
			AnalyticsHelper.logEvent("Welcome_Email_Login_Touch");
			bundle.putCharSequence("extra_open_from", "Splash");
			bundle.putCharSequence("login_type", "login_type_normal");
			// Login opens with target_tab 1 and login_type_normal; only the Register path checks
			// the agreement.
			bundle.putInt("target_tab", 1);
			openPage("Login", bundle);
		} else if (i == R.id.btnLoginWithFacebook) {
			AnalyticsHelper.logEvent("Welcome_FB_login_Touch");
			loginWithFacebook();
		} else if (i == R.id.btnRegister) {
			if (!isAgreedAgreement) {
				ToastUtils.textToast(R.string.tips_agreement_is_requested);

			} else {
				AnalyticsHelper.logEvent("Welcome_Register_Touch");
				FacebookBean fb = FacebookBean.getInstance();
				// Keeps Facebook data only after a successful Facebook login, so a plain
				// registration does not carry over a failed attempt's data.
				if (!isFacebookLoginSuccess && null != fb) {
					fb.clear();
				}

				// 启动注册页面前先清除注册页面数据
				RegisterBean registerBean = RegisterBean.getInstance();
				if (null != registerBean) {
					registerBean.clear();
				}

				openPage("Register");
			}
		}
	}

	private void loginWithFacebook() {
		// 启动fb登录界面前清除注册页数据
		RegisterBean registerBean = RegisterBean.getInstance();
		if (null != registerBean) {
			registerBean.clear();
		}

		Bundle mb = new Bundle();
		mb.getInt("ImageSelectorCallFrom", -1);

		// Goes to onActivityResult with request code 1000, which equals FB_ACTIVITY_REQUEST_CODE.
		startActivityForResult(new Intent(SplashActivity.this, FbOauthActivity.class).putExtras(mb), 1000);
	}

	private void setEnvironment(final View view) {
		MustacheManager.MustacheEnvironment mustacheEnvironment = MustacheManager.getInstance().getEnvironment();
		// With no environment source the tap does nothing, and no click action runs.
		if (mustacheEnvironment == null) {
			return;
		}
		mustacheEnvironment.showDataPickDialog(getSupportFragmentManager(), R.string.label_choose_environment, false,
				new OnMustacheDataPickedListener() {
					@Override
					public void onMustacheDataPicked(Set<Map.Entry<String, String>> entries, String des,
													 String key, int position) {
						Context baseContext = getBaseContext();
						// Builds a launch intent for this package. The alarm set 500 ms ahead
						// fires it after System.exit has killed the process, which relaunches the
						// app.
						Intent intent = baseContext.getPackageManager()
								.getLaunchIntentForPackage(baseContext.getPackageName());
						PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0,
								intent, PendingIntent.FLAG_ONE_SHOT);
						// 退出程序
						AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
								restartIntent); // 500毫秒后重启应用
						// Must be stored before System.exit, since nothing in this method runs
						// after it.
						ACache.get(mContext).put("mason_env", des);
						System.exit(0);
					}

					@Override
					public void back() {
						// Closing the picker without a choice carries on with the tapped button's
						// normal action.
						doClickAction(view);
					}
				});
	}

	private void showDialogRestoreAccount() {
		// Both buttons only dismiss the dialog.
		mRestoreAccountDialog = new Dialog(mContext, R.style.Transparent);
		mRestoreAccountDialog.setContentView(R.layout.dialog_account_restore);
		mRestoreAccountDialog.findViewById(R.id.btnCancel).setOnClickListener(view -> {
			if (mRestoreAccountDialog != null) {
				mRestoreAccountDialog.dismiss();
			}
		});
		mRestoreAccountDialog.findViewById(R.id.btnRestore).setOnClickListener(view -> {
			if (mRestoreAccountDialog != null) {
				mRestoreAccountDialog.dismiss();
			}
		});
		mRestoreAccountDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (call != null) {
			// Stops a pending Facebook login request when the screen is destroyed.
			call.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		//处理从Facebook注册返回的返回码
		if (requestCode == FB_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				FBLogin();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (intent != null) {
					// A missing error-code extra defaults to 404, so a cancelled result shows the
					// network dialog unless it carries another code. A null intent shows nothing.
					int errorCode = intent.getIntExtra("extra_facebook_login_error_code", 404);
					if (errorCode == 404) {
						new CustomAlertDialog(this).builder().setTitle(R.string.mason_app_name).
								setMsg(R.string.tips_network_error_with_facebook).setPositiveButton(R.string.label_ok, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
					}

				}


			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void FBLogin() {
		// Captured once and used both for the Graph request and as the token stored in
		// FacebookBean and sent to the server.
		final AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
		request = GraphRequest.newMeRequest(mAccessToken, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				// Ignores responses once the activity is finishing and ones without a JSON object,
				// so nothing further happens in that case.
				if (mActivity != null && !mActivity.isFinishing() && object != null) {
					Flog.d(TAG, "FBLogin object:" + object);

					// Reuses a dialog that is already showing instead of opening a second one.
					if (loadingDialog == null || !loadingDialog.isShowing()) {
						loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
						loadingDialog.show();
					}
					facebookId = object.optString("id");
					// Joined without a separator, so "Ann" and "Lee" become "AnnLee".
					name = object.optString("first_name") + object.optString("last_name");
					email = object.optString("email");
					birthday = object.optString("birthday");
					gender = object.optString("gender");
					try {
						JSONObject picture = object.getJSONObject("picture");
						JSONObject out = picture.getJSONObject("data");
						avatar = out.optString("url");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					final FacebookBean fb = FacebookBean.getInstance();
					fb.setFacebook_id(facebookId);
					fb.setName(name);
					fb.setEmail(email);
					fb.setBirthday(birthday);
					fb.setGender(gender);
					fb.setAvator(avatar);
					fb.setFacebook_token(mAccessToken.getToken());
					// With isLogin false this only overwrites FacebookBean's avatar with the
					// larger picture URL, or with "" for a silhouette, while the location and
					// login steps go on.
					getFacebookUserPictureAsync(facebookId, false);
					mCallback = new LocationCustomManager.onLocationCustomManagerInterface() {
						@Override
						public void onLocationCustomManagerCallBack(int errorCode, LocationBean bean) {
							// Without a location bean, empty strings are sent for latitude and
							// longitude.
							String lat = "";
							String lng = "";
							if (bean != null) {
								lat = bean.getGps_latitude();
								lng = bean.getGps_longitude();
							}

							call = HttpApiClient.loginFB(facebookId, fb.getFacebook_token(), lat, lng);
							call.enqueue(new CustomCallBack<UserBean>() {
								@Override
								public void onSuccess(Call<UserBean> call, UserBean userBean) {
									isFacebookLoginSuccess = true;
									userBean.setFacebookToken(fb.getFacebook_token());
									saveUser(userBean);
									// A user with no pictures gets the Facebook picture fetched
									// again with isLogin true, which leads to uploadPublicPhotos.
									if (userBean.getComplete_profile_info().getPictures().size() == 0) {
										getFacebookUserPictureAsync(facebookId, true);

									}
									openPage("Main", null);
									// Finishing here means the later photo upload runs while the
									// activity is finishing, so its progress dialog is not shown.
									SplashActivity.this.finish();

									Map<String, String> map = new HashMap<>();
									map.put("From", "Facebook");
									AnalyticsHelper.logEvent("Login_Successful", map);
								}

								@Override
								public void onFailure(Call<UserBean> call, Throwable t) {
									super.onFailure(call, t);
									isFacebookLoginSuccess = false;
									ToastUtils.textToast(mContext, R.string.tips_facebook_login_failed);
									loadingDialog.dismiss();
								}

								@Override
								public void onFinish(Call<UserBean> call) {
									super.onFinish(call);
									loadingDialog.dismiss();
								}

								@Override
								public void onError(BaseBean bean) {
									isFacebookLoginSuccess = false;
                                    String errorCode = bean.getErrcode();
									// "109" opens Register with extra_is_from_facebook_re, "107"
									// shows the restore dialog and logs out of Facebook, and any
									// other code shows the server message and logs out.
									if ("109".equals(errorCode)) {
										Bundle fb_re = new Bundle();
										fb_re.putBoolean("extra_is_from_facebook_re", true);
										openPage("Register", fb_re);
									} else if ("107".equals(errorCode)) {
										showDialogRestoreAccount();
										// 禁用帐号退出当前授权
										LoginManager.getInstance().logOut();

										ViewUtils.getString(R.string.label_account_disable);
										Map<String, String> map = new HashMap<>();
										map.put("From", "Facebook");
										map.put("Error", "Disabled");
										AnalyticsHelper.logEvent("Login_Successful", map);
									} else {
										ToastUtils.textToast(mContext, bean.getErrmsg());
                                        LoginManager.getInstance().logOut();
										bean.getErrmsg();
									}
									loadingDialog.dismiss();
								}
							});
						}
					};
					LocationCustomManager locationCustomManager = new LocationCustomManager();
					// A new manager is created for each Graph response; its GPS callback is what
					// starts the server login.
					locationCustomManager.getGPS(mCallback);
				}
			}
		});

		Bundle params = new Bundle();
		// Must list every field read in onCompleted, since Graph returns only the fields it is
		// asked for.
		params.putString("fields", "id,first_name,last_name,email,birthday,gender,picture");
		request.setParameters(params);
		request.executeAsync();
	}

	/**
	 * Has the server import a photo from the given URL, appends the returned pictures to the
	 * current user's list, saves the user and posts AvatarUpdatedEvent.
	 */
	private void uploadPublicPhotos(String url) {
		final CustomProgressDialog iosProgress = ProgressDialogUtil.getCustomProgressDialog(mContext);
		if (!isFinishing()) {
			iosProgress.show();
		}
		Call<NewAllPhotosBean> call = RestClient.uploadPhotoFromUrl(url);
		call.enqueue(new CustomCallBack<NewAllPhotosBean>() {
			@Override
			public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean newAllPhotosBean) {
				if (iosProgress.isShowing()) {
					iosProgress.dismiss();
				}
				//将获取到的用户Facebook相册照片保存在实体类里面
				App.getUser_2().getComplete_profile_info().getPictures().addAll(newAllPhotosBean.getPicture());
				App.saveUser();
				// After addAll, this is true whenever the stored list or the response holds at
				// least one picture.
				if (App.getUser_2().getComplete_profile_info().getPictures() != null && App.getUser_2().getComplete_profile_info().getPictures().size() >= 1) {
					EventUtils.post(new AvatarUpdatedEvent(false));
				}
			}

			@Override
			public void onError(BaseBean baseBean) {
				if (iosProgress.isShowing()) {
					iosProgress.dismiss();
				}
			}

			@Override
			public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {
				if (iosProgress.isShowing()) {
					iosProgress.dismiss();
				}
			}

		});
	}


	protected MasonClickableSpan.OnClickListener onPrivacyPolicyClick = new MasonClickableSpan.OnClickListener() {
		@Override
		public void onClick(View widget) {
			// 跳转隐私政策
			Bundle data = new Bundle();

			// Both agreement links open Settings with extra_target_page 274; they differ only in
			// target_tab, 273 here and 272 for the service agreement.
			data.putInt("extra_target_page", 274);
			data.putInt("target_tab", 273);
			openPage("Settings", data);
		}
	};

	protected MasonClickableSpan.OnClickListener onServiceAgreementClick = new MasonClickableSpan.OnClickListener() {
		@Override
		public void onClick(View widget) {
			Bundle data = new Bundle();
			data.putInt("extra_target_page", 274);
			data.putInt("target_tab", 272);
			openPage("Settings", data);
		}
	};
	private void getFacebookUserPictureAsync(final String id, final Boolean isLogin) {
		// With no id nothing is fetched, and the avatar stays unchanged.
		if (id == null || id.length() == 0) return;

		Bundle params = new Bundle();
		// With redirect false, Graph returns JSON holding data.url and data.is_silhouette instead
		// of the image itself; the parsing below relies on that shape.
		params.putBoolean("redirect", false);
		params.putString("height", "720");
		params.putString("type", "normal");
		params.putString("width", "720");
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + id + "/picture", params, HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						if (response == null || response.getError() != null) {
							return;
						}

						JSONObject json = response.getJSONObject();

						if (json == null)
							return;

						try {
							JSONObject data = json.getJSONObject("data");

							boolean isSilhouette = data.getBoolean("is_silhouette");
							String url = data.getString("url");

							// A silhouette clears the avatar whatever isLogin is, so on the login
							// path no upload is made for a default picture.
							if (!isSilhouette) {
								if (isLogin == true) {
									uploadPublicPhotos(url);
								} else {
									FacebookBean.getInstance().setAvator(url);
								}
							} else {
								//读到到默认的头像传值为空.
								FacebookBean.getInstance().setAvator("");
							}
						} catch (Exception e) {
							// Parse errors are only logged, and the avatar is left as it was.
							Log.i("FaceBook", "get user facebook photos error 4" + e.getStackTrace().toString());
						}
					}
				});

		request.executeAsync();
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app through App.appExit instead of only closing this screen.
		App.appExit();
	}

	//region agreement

	protected boolean isAgreedAgreement = false;

	/**
	 * Turns the first match of each label in the text into a clickable span. For "Agree to Terms
	 * and Privacy" with the label "Terms", indexOf gives 9 and the span covers 9 to 14.
	 */
	protected void initAgreement(TextView tvAgree, int color) {
		String content = tvAgree.getText().toString();
		SpannableString styledResultText = new SpannableString(content);

		String masonTextIntegratedService = ViewUtils.getString(R.string.label_service_agreement);
		String masonTextPrivacyPolicy = ViewUtils.getString(R.string.label_privacy_policy);

		int indexOfAgreement = content.indexOf(masonTextIntegratedService);
		int indexOfPrivacyPolicy = content.indexOf(masonTextPrivacyPolicy);

		styledResultText.setSpan(new MasonClickableSpan(color, ViewUtils.getBoolean(R.bool.app_sa_is_underline_text), onServiceAgreementClick),
				indexOfAgreement, indexOfAgreement + masonTextIntegratedService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledResultText.setSpan(new MasonClickableSpan(color, ViewUtils.getBoolean(R.bool.app_sa_is_underline_text), onPrivacyPolicyClick),
				indexOfPrivacyPolicy, indexOfPrivacyPolicy + masonTextPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvAgree.setText(styledResultText);
		// Without LinkMovementMethod the spans would be drawn but would not receive taps.
		tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
	}

	//endregion
}
