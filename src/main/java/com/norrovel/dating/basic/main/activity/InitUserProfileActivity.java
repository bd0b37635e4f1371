/*
 * Full-screen onboarding step that picks the first fragment: profile completion, or photo upload.
 * The choice depends on whether a user object exists, a resource flag, a per-user skip preference
 * and whether the profile already has pictures. Fragment callbacks (skip, photo uploaded, profile
 * completed) then either open the main page or swap in the completion fragment. The about bean
 * received in the intent drives whether the completion step is still needed. The back key is
 * blocked, so leaving means finishing the flow.
 */
package com.norrovel.dating.basic.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.fragment.CompleteProfileFragment;
import com.norrovel.dating.basic.main.fragment.UploadPhotoFragment;
import com.norrovel.dating.basic.main.listener.OnInitUserProfileListener;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

import java.util.LinkedList;

/**
 * ClassName:InitUserProfile <br/>
 * Function: 完善个人中心. <br/>
 */
@BindLayoutById(layoutId = "activity_init_profile")
public class InitUserProfileActivity extends ToolbarActivity
		implements OnInitUserProfileListener, IntentExtraDataKeyConfig, ActivityIntentConfig {

	@Override
	protected void initTopBar() {
		mToolbar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any window content is set, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExtraData() {
		super.getExtraData();
		Intent intent = getIntent();
		if (intent != null) {
			aboutBean = (UserProfileAboutBean) intent.getSerializableExtra("arg_user_profile_about_bean");
			// With no extra, featured content defaults to shown and the register flag to false.
			isShowFeaturedContent = intent.getBooleanExtra(SHOW_FEATURED_CONTENT, true);
			isRegister = intent.getBooleanExtra("EXTRA_MAIN_FORM_REGISTER", false);
		}
	}

	@Override
	protected void initUI() {
		AnalyticsHelper.logEvent("Register_Eighth_Information_Page_Open");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow()
				.setBackgroundDrawableResource(R.drawable.activity_background);
		Bundle bundle = new Bundle();
		bundle.putSerializable("arg_user_profile_about_bean", aboutBean);
		// The completion fragment is built up front and kept in a field, because
		// onPhotoUploadedSuccessful may swap it in later.
		mCompleteProfileFragment = (CompleteProfileFragment) CorePageManager.getInstance()
				.getPage("initProfileComplete", bundle, true);
		// With no user, or when the photo step is switched off by the resource flag, completion is
		// shown directly. Only otherwise is photo upload considered.
		if (getUser_2() == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.lnlContentView, mCompleteProfileFragment)
					.commitAllowingStateLoss();
		} else {
			if (!ViewUtils.getBoolean(R.bool.app_user_photo_is_requested)) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.lnlContentView, mCompleteProfileFragment)
						.commitAllowingStateLoss();
			} else {
				// The skip flag is stored per user. For a user id "42" the key is "42_isSkipped".
				SharedPreferences sharedPreferences =
						getSharedPreferences("is_upload_photo_skipped", Context.MODE_APPEND);
				boolean isSkipped = sharedPreferences.getBoolean(getUser_2().getUsr_id() + "_isSkipped", false);
				if (null != getUser_2()) {
					UserProfileBean profileBean = getUser_2().getComplete_profile_info();
					if (profileBean != null) {
						LinkedList<PictureBean> picList = profileBean.getPictures();
						// A profile that already has at least one picture counts as skipped, so
						// the upload step is bypassed.
						if (picList != null && picList.size() > 0) {
							isSkipped = true;
						}
					}
				}
				if (isSkipped) {
					onPhotoUploadedSuccessful();
				} else {
					UploadPhotoFragment mUploadPhotoFragment = (UploadPhotoFragment)
                            CorePageManager.getInstance().getPage("initProfilesPhoto", null, true);
					getSupportFragmentManager().beginTransaction().replace(R.id.lnlContentView, mUploadPhotoFragment)
							.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onSkipClickListener(View v) {
		onPhotoUploadedSuccessful();
	}

	@Override
	public void onPhotoUploadedSuccessful() {
		// When the completion step is disabled, main opens at once. Otherwise main opens only if
		// headline, about-me and about-my-match are all non-empty; if any is empty, the completion
		// fragment replaces the current one.
		if (!ViewUtils.getBoolean(R.bool.need_complete_profile_fragment)) {
			openMain();
		} else {
			if (ViewUtils.getBoolean(R.bool.app_is_bc)) {
				if (!TextUtils.isEmpty(aboutBean.getHeadline())
						&& !TextUtils.isEmpty(aboutBean.getAbout_me())
						&& !TextUtils.isEmpty(aboutBean.getAbout_my_match())) {
					openMain();
				} else {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.lnlContentView, mCompleteProfileFragment)
							.commitAllowingStateLoss();
				}
			} else {
				if (!TextUtils.isEmpty(aboutBean.getHeadline())
						&& !TextUtils.isEmpty(aboutBean.getAbout_me())
						&& !TextUtils.isEmpty(aboutBean.getAbout_my_match())) {
					openMain();
				} else {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.lnlContentView, mCompleteProfileFragment)
							.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onCompletedProfileListener() {
		// Only under the app_is_owd flag do golden users go straight to main and others to the
		// "ShowYear" page with is_from_login set. Every other configuration opens main.
		if (ViewUtils.getBoolean(R.bool.app_is_owd)) {
			if (getUser_2() != null && getUser_2().isGolden()) {
				boolean supportPatternLock = ViewUtils.getBoolean(R.bool.app_support_pattern_lock);
				ActivityUtils.getInstance().openPageMain(mContext, true, supportPatternLock);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_from_login", true);
				openPage("ShowYear", bundle);
			}
		} else {
			openMain();
		}
	}

	/**
	 * Passes the featured-content and register flags through to the main page, adds the promo-code
	 * dialog flag when that resource is on, then finishes so this screen leaves the back stack.
	 */
	private void openMain() {
		boolean supportPatternLock = mResources.getBoolean(R.bool.app_support_pattern_lock);
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_NEED_SHOW_FEATURED_CONTENT", isShowFeaturedContent);
		if (ViewUtils.getBoolean(R.bool.app_need_show_promo_code)) {
			bundle.putBoolean("EXTRA_NEED_SHOW_PROMO_CODE_DIALOG", true);
			ActivityUtils.getInstance().openPageMain(mContext, false, bundle, supportPatternLock, true, isRegister);
		} else {
			ActivityUtils.getInstance().openPageMain(mContext, false, bundle, supportPatternLock, false, isRegister);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user inside onboarding until a callback opens the next
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private UserProfileAboutBean aboutBean;
	private CompleteProfileFragment mCompleteProfileFragment;
	private boolean isShowFeaturedContent;
	private boolean isRegister = false;
	/**
	 * Intent extra key for featured content, read in getExtraData.
	 */
	public static final String SHOW_FEATURED_CONTENT = "SHOW_FEATURED_CONTENT";
}
