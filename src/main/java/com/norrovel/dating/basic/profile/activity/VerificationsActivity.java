/*
 * Shows the signed-in user's verification screen with three rows: email, photo and income. Each
 * row is drawn as verified, pending or open. The state comes from the profile passed in the
 * intent, plus flags cached locally once a submission is made. initUI relies on the fields that
 * getExtraData fills, draws the rows, may auto-tap the photo row, registers for bus events and
 * logs a page view. Taps lead to the email screen, the photo/ID/video flow, or an income flow
 * gated by membership, pictures and stated income. Bus events from the other screens update the
 * rows and the cache until onDestroy unregisters.
 */
package com.norrovel.dating.basic.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.VerifyStatus;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.virgo.UploadPhotoGridDialog;
import com.norrovel.dating.lib.event.PhotoUpdateEvent;
import com.norrovel.dating.lib.event.ResetEmailEvent;
import com.norrovel.dating.lib.event.VerifyEmailSuccessEvent;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * The layout and every field marked BindViewById are bound by the view-inject annotations, matched
 * by name.
 */
@BindLayoutById(layoutId = "activity_verifications")
public class VerificationsActivity extends ToolbarActivity {

	@BindViewById
	private View flVerifyPhoto;
	@BindViewById
	private View flVerifyIncome;

	@BindViewById
	private TextView tvVerifyEmail;
	@BindViewById
	private TextView tvVerifyPhoto;
	@BindViewById
	private TextView tvVerifyIncome;

	@BindViewById
	private ImageView ivVerifyEmail;
	@BindViewById
	private ImageView ivVerifyPhoto;
	@BindViewById
	private ImageView ivVerifyIncome;

	@BindViewById
	private View flVerifiedEmail;
	@BindViewById
	private TextView tvVerifyEmailPending;

	@BindViewById
	private View flVerifiedPhoto;
	@BindViewById
	private TextView tvVerifyPhotoPending;
	@BindViewById
	private View flVerifiedIncome;
	@BindViewById
	private TextView tvVerifyIncomePending;

	/**
	 * These flags are set only by the show* methods and by onPhotoUpdateEvent. The two goTo*
	 * methods return early while a row is verified or pending, which blocks a second submission.
	 */
	private boolean isPhotoVerified;
	private boolean isEmailVerified;
	private boolean isIncomeVerified;

	private boolean isPhotoPending;
	private boolean isIncomePending = false;
	/**
	 * Sent to the image grid as ImageSelectorRequestCode, so the upload can be tied to the photo
	 * flow (2001) or the income flow (2002).
	 */
	public static final int REQUEST_AVATAR_VERIFY_PHOTO = 2001;
	public static final int REQUEST_AVATAR_VERIFY_INCOME = 2002;

	private boolean isFromMe;
	private UserProfileBean userProfileBean;

	private MustacheManager mMustacheManager;
	/**
	 * When this extra is true, initUI taps the photo row on the user's behalf.
	 */
	public static final String SHOW_VERIFY_PHOTO_DIRECT = "show_verify_photo_direct";
	private boolean showVerifyPhotoDirect = false;
    private boolean isFromVerifyPop;

    /**
     * The cached MustacheManager is used by goToVerifyIncome to turn the stored income code into
     * its display text.
     */
    public VerificationsActivity() {
		mMustacheManager = MustacheManager.getInstance();
	}

	@Override
	protected void initTopBar() {
		setCenterTitle(R.string.label_verifications);
	}

	@Override
	protected void initUI() {

		// Without a profile extra, no row is restyled, but the bus registration and the page-view
		// log below still run.
		if (null != userProfileBean) {
			VerifyStatus verifyStatus = userProfileBean.getVerify_status();
			// Photo counts as verified only when the status string is exactly "1". Otherwise it is
			// pending only if the cache shows this user submitted a photo. If neither holds, the
			// row keeps its layout defaults.
			if (null != verifyStatus && "1".equals(verifyStatus.getPhoto_verify())) {
				showVerifiedPhoto();
			} else {
				if (CacheUtils.getInstance().getIsVerifyPhoto(App.getUser_2().getUsr_id())) {
					showPendingPhoto();
				}
			}

			// Only the value 1 counts as verified, so 0 or any other value shows the open state.
			if (1 == userProfileBean.getVerified_email()) {
				showVerifiedEmail();
			} else {
				showUnVerifiedEmail();
			}

			// The first resource flag removes the income row. The second hides it only for female
			// users. The verified and pending styling below is still applied to the hidden row.
			if (!ViewUtils.getBoolean(R.bool.is_my_profile_verify_income)) {
				flVerifyIncome.setVisibility(View.GONE);
			} else {
				if (ViewUtils.getBoolean(R.bool.is_show_verify_income_in_sugar)) {
					String gender = App.getUser_2().getGender();
					if (MustacheManager.getInstance().getGender().isFemale(gender)) {
						flVerifyIncome.setVisibility(View.GONE);
					}
				}
				if (null != userProfileBean.getVerify_status()
						&& "1".equals(userProfileBean.getVerify_status().getIncome_verify())) { // income
																								// status
					showVerifiedMoney();
				} else { // 提交过money的审核
					if (CacheUtils.getInstance().getIsVerifyIncome(App.getUser_2().getUsr_id())) { // 是否提交过financialStatus的审核
						showPendingMoney();
					}
				}
			}
			if (showVerifyPhotoDirect) {
				// Posting the tap delays it until the view is attached. It goes through
				// onClickEvent, so the verified and pending guards still apply.
				flVerifyPhoto.post(new Runnable() {
					@Override
					public void run() {
						flVerifyPhoto.callOnClick();
					}
				});
			}
		}

		EventUtils.registerEventBus(this);

		// Verify_Pop takes precedence. isFromMe defaults to true, so "My coins" is logged only
		// when the caller passed false explicitly.
		Map<String, String> map = new HashMap<>();
        if (isFromVerifyPop){
            map.put("verify_open_from", "Verify_Pop");
        } else {
            if (isFromMe) {
                map.put("verify_open_from", "ME");
            } else {
                map.put("verify_open_from", "My coins");
            }
        }

		AnalyticsHelper.logEvent("Verifications_Page_View", map);
	}

	/**
	 * The verified style greys the label and shows the badge. The flag then makes goToVerifyIncome
	 * ignore taps.
	 */
	private void showVerifiedMoney() {
		ivVerifyIncome.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_income_verified));
		tvVerifyIncome.setTextColor(ViewUtils.getColor(R.color.color_D8D8D8));
		flVerifiedIncome.setVisibility(View.VISIBLE);

		isIncomeVerified = true;
	}

	/**
	 * The pending style keeps the active text colour and shows the pending label. It does not hide
	 * a verified badge, so it is only called on rows not yet verified.
	 */
	private void showPendingMoney() {
		ivVerifyIncome.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_income_verify));
		tvVerifyIncome.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
		tvVerifyIncomePending.setVisibility(View.VISIBLE);
		isIncomePending = true;
	}

	private void showVerifiedPhoto() {
		ivVerifyPhoto.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_photo_verified));
		tvVerifyPhoto.setTextColor(ViewUtils.getColor(R.color.color_D8D8D8));
		flVerifiedPhoto.setVisibility(View.VISIBLE);

		isPhotoVerified = true;
	}

	private void showPendingPhoto() {
		ivVerifyPhoto.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_photo_verify));
		tvVerifyPhoto.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
		tvVerifyPhotoPending.setVisibility(View.VISIBLE);
		isPhotoPending = true;
	}

	private void showVerifiedEmail() {
		ivVerifyEmail.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_profile_email_verified));
		tvVerifyEmail.setTextColor(ViewUtils.getColor(R.color.color_D8D8D8));
		flVerifiedEmail.setVisibility(View.VISIBLE);
		isEmailVerified = true;
	}

	/**
	 * Email is the only row with an explicit open state, because a ResetEmailEvent can take a
	 * verified email back to unverified.
	 */
	private void showUnVerifiedEmail() {
		ivVerifyEmail.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_profile_email_verify));
		tvVerifyEmail.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
		flVerifiedEmail.setVisibility(View.GONE);

		isEmailVerified = false;
	}

	/**
	 * One handler serves all three rows and dispatches on the tapped view's id.
	 */
	@OnClickEvent(ids = { "flVerifyEmail", "flVerifyPhoto", "flVerifyIncome" })
	public void onClickEvent(View v) {
		int id = v.getId();
		if (id == R.id.flVerifyEmail) {

			// Email has no pending state here, so an unverified email opens the verify screen on
			// every tap.
			if (isEmailVerified) {
				return;
			}

			if (mContext != null) {
				Intent intent = new Intent(mContext, VerifyEmailActivity.class);
				intent.putExtra("IS_PHONE_NUMBER_VERIFIED", false);
				mContext.startActivity(intent);
			}

		} else if (id == R.id.flVerifyPhoto) {
			goToVerifyPhoto();

		} else if (id == R.id.flVerifyIncome) {
			goToVerifyIncome();

		}
	}

	private void goToVerifyIncome() {
		// The checks run in order: already pending or verified, no signed-in user, no profile,
		// then membership. Each failing check returns silently, except membership, which shows the
		// upgrade dialog.
		if (isIncomePending || isIncomeVerified) {
			return;
		}

		final UserBean me = App.getUser_2();

		if (null == me) {
			return;
		}

		UserProfileBean userProfileBean = me.getComplete_profile_info();

		if (null == userProfileBean) {
			return;
		}

		if (me.isGolden() && null != userProfileBean) {
			// A golden user with no pictures is asked to upload one first. Income verification is
			// not started on this path; the image grid is opened with request code 2002.
			if (CollectionUtils.isEmpty(userProfileBean.getPictures())) {
				// show dialog to upload photo
				final Bundle bundle = new Bundle();
				bundle.putInt("ImageSelectorCallFrom", 2);
				bundle.putBoolean("ImageSelectorCallForNoAvatar", true);
				bundle.putLong("ImageSelectorRequestCode", REQUEST_AVATAR_VERIFY_INCOME);
				bundle.putBoolean("UploadPhotoWithoutDesc", true);
				CustomAlertDialog dlg = new CustomAlertDialog(mContext);
				dlg.builder()
						.setMsg(R.string.Select_photo_no_avatar_income_tips)
						.setPositiveButton(R.string.label_ok, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openPage("ImageGridActivity", bundle);
							}
						}).setCanceledOnTouchOutside(true).show();
			} else {
				// The stored income code is mapped to display text. Only the exact text "Less than
				// $200,000" is blocked with a dialog; any other value starts verification. The
				// chain assumes the detail and worth objects are present.
				String worthIncome = mMustacheManager.getIncome().getData(userProfileBean.getDetail().getWorth().getIncome());
				if ("Less than $200,000".equals(worthIncome)) {
					final CustomAlertDialog dlg = new CustomAlertDialog(mActivity);
					dlg.builder()
							.setMsg("You need to choose a specific income which must be at least $200,000 before you verify.")
							.setMsgColor(R.color.black)
							.setPositiveButton("OK", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dlg.dismiss();
								}
							}).show();
				} else {
					startIncomeVerify();
				}

			}

			return;
		} else {
			// is not golden show golden upgrade dialog
			CustomAlertDialogUtil.getGoldenUpgradeDialog(mContext, "",
					ViewUtils.getString(R.string.tips_verify_income), null, false,
					"PAYMENT_BANNER_INDEX_CERTIFIED").show();
		}

	}

	/**
	 * verify_type 1 marks the income flow. The photo state is passed on so the next screen knows
	 * whether a photo is already verified.
	 */
	private void startIncomeVerify() {
		Intent intent = new Intent(mContext, VerifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("verify_type", 1);
		intent.putExtra("is_verify_photo", isPhotoVerified);
		mContext.startActivity(intent);
	}

	/**
	 * The profile is read from the signed-in user, not the intent extra, and is not null-checked
	 * before its pictures are read.
	 */
	public void goToVerifyPhoto() {
		if (isPhotoPending || isPhotoVerified) {
			return;
		}

		UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
		// With no pictures, the user must upload one first. The grid is opened with isVerifyPhoto
		// and request code 2001 instead of entering the ID flow.
		if (null == userProfileBean.getPictures() || userProfileBean.getPictures().size() == 0) {
			final Bundle bundle = new Bundle();
			bundle.putInt("ImageSelectorCallFrom", 2);
			bundle.putBoolean("isVerifyPhoto", true);
			bundle.putLong("ImageSelectorRequestCode", REQUEST_AVATAR_VERIFY_PHOTO);
			bundle.putBoolean("UploadPhotoWithoutDesc", true);
			CustomAlertDialog dlg = new CustomAlertDialog(mContext);
			dlg.builder().setMsg(R.string.Verify_photo_tips)
					.setPositiveButton(R.string.Upload_photo, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPage("ImageGridActivity", bundle);
						}
					}).setCanceledOnTouchOutside(true).show();
		} else {
			verifyId();
		}
	}


	private void verifyId() {
		// A resource flag decides the flow: when true, a chooser offers video or ID upload; when
		// false, the ID screen opens directly.
		if (ViewUtils.getBoolean(R.bool.verify_include_video)) {
			UploadPhotoGridDialog dialog = new UploadPhotoGridDialog(mContext);
			dialog.setCancelButtonTitle(ViewUtils.getString(R.string.label_cancel));
			dialog.setNeedTitle(false);
			dialog.setTip(ViewUtils.getString(R.string.vierfy_photo_choose_tip));
			dialog.addItems("Upload_Video", "Upload_ID");
			dialog.setCancelableOnTouchMenuOutside(true);
			dialog.setItemClickListener(new UploadPhotoGridDialog.OnItemClickListener() {
				@Override
				public void onItemClick(String item) {
					// The item keys must match the strings passed to addItems exactly, since the
					// listener compares them with equals.
					if (item.equals("Upload_Video")) {
						Bundle bundle = new Bundle();
						// Only the video path passes the Verify_Pop origin; the ID path forwards
						// isFromMe alone.
						bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
						bundle.putBoolean("EXTRA_VERIFY_FROM_VERIFY_POP",isFromVerifyPop);

						ActivityUtils.getInstance().switchActivity(mContext, RecordVideoGuideActivity.class, bundle,
								Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						HashMap<String, String> map = new HashMap<>();
						map.put("Verified Type", "Video");
						AnalyticsHelper.logEvent("Verifications_ID Card_page_view", map);

					} else if (item.equals("Upload_ID")) {

						Bundle bundle = new Bundle();
						// verify_type 0 selects the photo/ID flow, the counterpart of 1 for income
						// in startIncomeVerify.
						bundle.putInt("verify_type", 0);
						bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
						ActivityUtils.getInstance().switchActivity(mContext, VerifyIDActivity.class, bundle,
								Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						HashMap<String, String> map = new HashMap<>();
						map.put("Verified Type", "ID Card");
						AnalyticsHelper.logEvent("Verifications_ID Card_page_view");

					}
				}

			});
			dialog.show();
		} else {

			Bundle bundle = new Bundle();
			bundle.putInt("verify_type", 0);
			bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
			ActivityUtils.getInstance()
					.switchActivity(mContext, VerifyIDActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		}
	}

	@Override
	protected void getExtraData() {
		super.getExtraData();

		// isFromMe defaults to true when the extra is absent. isFromVerifyPop becomes true only
		// for the exact text "Verify_Pop"; null or empty leaves it false.
		userProfileBean = (UserProfileBean) getIntent().getSerializableExtra("user_profile");
		isFromMe = getIntent().getBooleanExtra("EXTRA_VERIFY_FROM_ME", true);
		showVerifyPhotoDirect = getIntent().getBooleanExtra(SHOW_VERIFY_PHOTO_DIRECT, false);
		String openFrom = getIntent().getStringExtra("verify_open_from");
		if (!TextUtils.isEmpty(openFrom)){
			if (openFrom.equals("Verify_Pop")){
				isFromVerifyPop = true;
			}
		}
	}

	/**
	 * EventBus priority 2 delivers this before lower-priority subscribers in the same thread mode.
	 * Type 0 is a photo submission. The cache write keeps the row pending on a later visit.
	 */
	@Subscribe(priority = 2)
	public void onVerifyEvent(VerifyEvent event) {

		if (event.type == 0) {
			CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
			showPendingPhoto();
		} else if (event.type == 1) {
			if (!event.isVerifyPhoto && event.isComeFromVerifyIncomeStep2) {// 如果本次只提交income
																			// financialStatus，而且这次用户选择了提交照片，那么也去更新主页的照片状态为待审核
				if (event.isAlsoVerifyPhoto) {
					CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
					showPendingPhoto();
				}
			}

			// Income goes pending only when the event comes from income step two; other type 1
			// events change nothing here.
			if (event.isComeFromVerifyIncomeStep2) {
				CacheUtils.getInstance().putIsVerifyIncome(App.getUser_2().getUsr_id());
				showPendingMoney();
			}
		}
	}

	@Subscribe
	public void onPhotoUpdateEvent(PhotoUpdateEvent event) {
		if (isPhotoVerified) { // 如果之前是已经验证照片成功的状态，照片被全部删除后将其修改为待审核
			// The user and profile are looked up without null checks, and the catch swallows the
			// resulting exception. The cache write keeps the downgraded row pending on a later
			// visit.
			try {

				if (null == App.getUser_2().getComplete_profile_info().getPictures()
						|| App.getUser_2().getComplete_profile_info().getPictures().size() == 0) {

					CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
					flVerifiedPhoto.setVisibility(View.GONE);
					isPhotoVerified = false;
					showPendingPhoto();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The two resetEmail overloads are told apart by EventBus through their parameter type. A
	 * reset event shows the email as open again.
	 */
	@Subscribe
	public void resetEmail(ResetEmailEvent event) {
		if (event != null) {
			showUnVerifiedEmail();
		}
	}

	/**
	 * A successful email verification marks the row verified and blocks further taps.
	 */
	@Subscribe
	public void resetEmail(VerifyEmailSuccessEvent event) {
		if (event != null) {
			showVerifiedEmail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregisters the subscription made in initUI, so bus events stop reaching a
		// destroyed screen and its views.
		EventUtils.unregisterEventBus(this);
	}

}
