/*
 * Shows a grid of four verification tiles (photo, email, phone, income) and sets each tile's state
 * from the profile passed in the intent, plus pending flags cached per user id in CacheUtils.
 * getExtraData fills the profile and the launch flags, and initUI then paints each tile as
 * verified or pending. Those paint methods also set boolean fields that the click handlers check,
 * so a tile that is already verified or pending does not start its flow again. Event bus
 * subscribers, registered at the end of initUI and unregistered in onDestroy, update the tiles
 * when other screens report a submitted verification, a change to the user's photos or an email
 * result.
 */
package com.norrovel.dating.basic.profile.activity.aries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.RecordVideoGuideActivity;
import com.norrovel.dating.basic.profile.activity.VerifyActivity;
import com.norrovel.dating.basic.profile.activity.VerifyEmailActivity;
import com.norrovel.dating.basic.profile.activity.VerifyIDActivity;
import com.norrovel.dating.basic.profile.dialog.PhoneNumberDialog;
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
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@BindLayoutById(layoutId = "activity_verifications_aries")
public class VerificationsActivityAries extends ToolbarActivity {

    //照片验证
    @BindViewById
    private FrameLayout flVerifyPhoto;
    @BindViewById
    private ImageView ivVerifyPhoto;
    @BindViewById
    private TextView tvVerifyPhotoPending;
    @BindViewById
    private ImageView ivVerifyPhotoStatus;
    @BindViewById
    private TextView tvVerifyPhoto;

    //邮箱验证
    @BindViewById
    private FrameLayout flVerifyEmail;
    @BindViewById
    private ImageView ivVerifyEmail;
    @BindViewById
    private TextView tvVerifyEmailPending;
    @BindViewById
    private ImageView ivVerifyEmailStatus;
    @BindViewById
    private TextView tvVerifyEmail;

    //手机验证
    @BindViewById
    private FrameLayout flVerifyPhone;
    @BindViewById
    private ImageView ivVerifyPhoneStatus;

    //收入验证
    @BindViewById
    private FrameLayout flVerifyIncome;
    @BindViewById
    private ImageView ivVerifyIncome;
    @BindViewById
    private TextView tvVerifyIncomePending;
    @BindViewById
    private ImageView ivVerifyIncomeStatus;
    @BindViewById
    private TextView tvVerifyIncome;

    /**
     * Profile read from the "user_profile" extra. When it is null, initUI skips every tile state,
     * the income visibility rules, the phone visibility switch and the direct photo trigger.
     */
    private UserProfileBean userProfileBean;
    /**
     * Only the show* methods set these flags to true. The pending and verified flags make
     * goToVerifyIncome and goToVerifyPhoto return early, and isEmailVerified makes email taps do
     * nothing. isEmailVerified is the only flag that is ever set back to false.
     */
    private boolean isIncomePending = false;
    private boolean isIncomeVerified;
    private boolean isPhotoPending;
    private boolean isPhotoVerified;
    private boolean isEmailVerified;
    /**
     * Taken from EXTRA_VERIFY_FROM_ME with a default of true, and passed unchanged to the video
     * guide and ID verification screens.
     */
    private boolean isFromMe;
    /**
     * When true, initUI simulates a tap on the photo tile so the photo flow opens as soon as the
     * page shows.
     */
    private boolean showVerifyPhotoDirect = false;
    private MustacheManager mMustacheManager = MustacheManager.getInstance();
    public static final String SHOW_VERIFY_PHOTO_DIRECT = "show_verify_photo_direct";

    /**
     * Request codes put into the image selector bundle when the user has no pictures, so the photo
     * prompt and the income prompt can be told apart when the picker returns.
     */
    public static final int REQUEST_AVATAR_VERIFY_PHOTO = 2001;
    public static final int REQUEST_AVATAR_VERIFY_INCOME = 2002;
    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_verifications);
    }

    @Override
    protected void initUI() {
        // Posted to the view's queue, so the sizing runs after initUI has returned rather than
        // during view setup.
        flVerifyPhoto.post(() -> {
            setLayoutWidthHeight(flVerifyPhoto);
            setLayoutWidthHeight(flVerifyEmail);
            setLayoutWidthHeight(flVerifyPhone);
            setLayoutWidthHeight(flVerifyIncome);
        });

        if (userProfileBean != null) {
            VerifyStatus verifyStatus = userProfileBean.getVerify_status();

            // Verify status fields are strings, and only an exact "1" counts as verified. A null
            // status leaves the phone and photo tiles as they are in the layout.
            if (verifyStatus != null && "1".equals(verifyStatus.getPhone_verify())) {  //Phone
                showVerifiedPhone();
            }

            // A server-side verified result takes priority, and the cached pending flag is checked
            // only when the photo is not verified.
            if (verifyStatus != null && "1".equals(verifyStatus.getPhoto_verify())) {  //Photo
                showVerifiedPhoto();
            } else if (CacheUtils.getInstance().getIsVerifyPhoto(App.getUser_2().getUsr_id())){
                showPendingPhoto();
            }

            // Email reads the integer verified_email field rather than VerifyStatus. Any value
            // other than 1 paints the tile as unverified.
            if (userProfileBean.getVerified_email() == 1) { //Email
                showVerifiedEmail();
            } else {
                showUnVerifiedEmail();
            }

            // 未开启收入认证时隐藏收入认证
            if (!ViewUtils.getBoolean(R.bool.is_my_profile_verify_income)) {
                // INVISIBLE rather than GONE keeps the tile's space, so the remaining tiles stay
                // where they are in the grid.
                flVerifyIncome.setVisibility(View.INVISIBLE);
            } else {
                //sugar里面如果是女的，不显示收入验证
                if (ViewUtils.getBoolean(R.bool.is_show_verify_income_in_sugar)) {
                    String gender = App.getUser_2().getGender();
                    // Female users get a hidden income tile when this flag is on, but the income
                    // status below is still worked out and painted.
                    if (MustacheManager.getInstance().getGender().isFemale(gender)) {
                        flVerifyIncome.setVisibility(View.INVISIBLE);
                    }
                }
                //Money
                if (userProfileBean.getVerify_status() != null && "1".equals(userProfileBean.getVerify_status().getIncome_verify())) {
                    showVerifiedMoney();
                }  else if (CacheUtils.getInstance().getIsVerifyIncome(App.getUser_2().getUsr_id())){
                    showPendingMoney();
                }
            }

            //控制手机验证是否显示
            flVerifyPhone.setVisibility(ViewUtils.getBoolean(R.bool.app_has_verify_phone) ? View.VISIBLE : View.GONE);

            // 直接触发照片认证
            if (showVerifyPhotoDirect) {
                // This runnable is queued after the sizing runnable, so the simulated click runs
                // once the tiles are sized. callOnClick fires the tile's click listener, which
                // onClickEvent routes to goToVerifyPhoto.
                flVerifyPhoto.post(() -> flVerifyPhoto.callOnClick());
            }
        }

        // Registration happens even when the profile is null, and it is paired with the unregister
        // call in onDestroy.
        EventUtils.registerEventBus(this);
        AnalyticsHelper.logEvent("Verifications_Page_View");
    }

    /**
     * Fits two tiles per row: width = (screen width − 60dp) / 2 with integer division, and height
     * is fixed at 170dp. For example, on a 1080px screen at density 3, 60dp is 180px, giving a
     * width of (1080 − 180) / 2 = 450px and a height of 510px.
     */
    private void setLayoutWidthHeight(FrameLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60)) / 2;
        layoutParams.height = ScreenUtils.dpToPx(170);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Only swaps the status icon. isIncomeVerified then makes later taps on the income tile do
     * nothing.
     */
    private void showVerifiedMoney() {
        ivVerifyIncomeStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_verification_ok));
        isIncomeVerified = true;
    }

    /**
     * Sets no flag, because the phone click checks the live user's phone_verify value instead.
     */
    private void showVerifiedPhone() {
        ivVerifyPhoneStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_verification_ok));
    }


    /**
     * Pending look: swaps the main icon, recolors the title, shows the pending label and hides the
     * status icon. isIncomePending then blocks the income flow.
     */
    private void showPendingMoney() {
        ivVerifyIncome.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_income_verify));
        tvVerifyIncome.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
        tvVerifyIncomePending.setVisibility(View.VISIBLE);
        ivVerifyIncomeStatus.setVisibility(View.GONE);
        isIncomePending = true;
    }

    private void showVerifiedPhoto() {
        ivVerifyPhotoStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_verification_ok));
        isPhotoVerified = true;
    }

    /**
     * Same pending look for the photo tile. Besides initUI, the verify and photo-update events
     * also call it.
     */
    private void showPendingPhoto() {
        ivVerifyPhoto.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_photo_verify));
        tvVerifyPhoto.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
        tvVerifyPhotoPending.setVisibility(View.VISIBLE);
        ivVerifyPhotoStatus.setVisibility(View.GONE);
        isPhotoPending = true;
    }

    private void showVerifiedEmail() {
        ivVerifyEmailStatus.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_verification_ok));
        isEmailVerified = true;
    }

    /**
     * Restores the unverified icon and text color, and clears isEmailVerified so the email tile
     * becomes tappable again after a reset event.
     */
    private void showUnVerifiedEmail() {
        ivVerifyEmail.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_user_profile_email_verify));
        tvVerifyEmail.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
        isEmailVerified = false;
    }

    @OnClickEvent(ids = {"flVerifyEmail", "flVerifyPhoto", "flVerifyIncome", "flVerifyPhone"})
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.flVerifyEmail) { //Email verify
            // Taps on a verified email tile are ignored. Otherwise VerifyEmailActivity opens with
            // IS_PHONE_NUMBER_VERIFIED set to false.
            if (isEmailVerified) {
                return;
            }
            if (mContext != null) {
                Intent intent = new Intent(mContext, VerifyEmailActivity.class);
                intent.putExtra("IS_PHONE_NUMBER_VERIFIED", false);
                mContext.startActivity(intent);
            }
        } else if (id == R.id.flVerifyPhoto) { // Photo Verify
            goToVerifyPhoto();
        } else if (id == R.id.flVerifyIncome) { //Income Verify
            goToVerifyIncome();
        } else if (id == R.id.flVerifyPhone) {
            // Phone state comes from the live user object, not a local flag, and the dialog opens
            // only when it is 0. On dismiss the value is read again, so the tile turns verified
            // only if it became 1, and closing the dialog early leaves the tile unchanged.
            if (App.getUser_2().getPhone_verify() == 0) {
                final PhoneNumberDialog phoneNumberDialog = new PhoneNumberDialog(mContext, true);
                phoneNumberDialog.show();
                phoneNumberDialog.setOnDismissListener(dialog -> {
                    if (App.getUser_2().getPhone_verify() == 1) {
                        showVerifiedPhone();
                    }
                });
            }
        }
    }

    /**
     * The checks run in order: already pending or verified, a user and a complete profile exist,
     * golden membership, at least one picture, and an income above the lowest bracket. Only when
     * all pass does startIncomeVerify run. Non-golden users get an upgrade dialog instead.
     */
    private void goToVerifyIncome() {
        if (isIncomePending || isIncomeVerified)
            return;

        UserBean userBean = App.getUser_2();
        if (userBean == null) {
            return;
        }
        final UserProfileBean userProfileBean = userBean.getComplete_profile_info();
        if (userProfileBean == null) {
            return;
        }
        if (userBean.isGolden() && userProfileBean != null){
            //没有照片时先提示上传头像
            if (CollectionUtils.isEmpty(userProfileBean.getPictures())) {
                final Bundle bundle = new Bundle();
                bundle.putInt("ImageSelectorCallFrom", 2);
                bundle.putBoolean("ImageSelectorCallForNoAvatar", true);
                bundle.putLong("ImageSelectorRequestCode", REQUEST_AVATAR_VERIFY_INCOME);
                bundle.putBoolean("UploadPhotoWithoutDesc", true);
                new CustomAlertDialog(mContext).builder().setMsg(
                        R.string.Select_photo_no_avatar_income_tips)
                        .setPositiveButton(
                                R.string.label_ok,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openPage("ImageGridActivity", bundle);
                                    }
                                }
                        ).setCanceledOnTouchOutside(true).show();
                return;
            }

            //收入为 "Less than $200,000"
            if ("Less than $200,000".equals(mMustacheManager.getIncome().getData(userProfileBean.getDetail().getWorth().getIncome()))) {
                final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mActivity);
                customAlertDialog.builder()
                        .setMsg("You need to choose a specific income which must be at least $200,000 before you verify.")
                        .setMsgColor(R.color.black)
                        .setPositiveButton("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customAlertDialog.dismiss();
                            }
                        }).show();
                return;
            }
            startIncomeVerify(); //真正的开始收入认证
        } else {
            // Non-golden users see the upgrade dialog carrying the income tip and a payment banner
            // key, and no verification starts.
            CustomAlertDialogUtil.getGoldenUpgradeDialog(mContext, "",
                    ViewUtils.getString(R.string.tips_verify_income),
                    null, false, "PAYMENT_BANNER_INDEX_CERTIFIED").show();
            return;
        }
    }

    /**
     * 开始收入认证
     */
    private void startIncomeVerify() {
        // verify_type 1 marks an income verification, and is_verify_photo tells the next screen
        // whether the photo is already verified.
        Intent intent = new Intent(mContext, VerifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("verify_type", 1);
        intent.putExtra("is_verify_photo", isPhotoVerified);
        mContext.startActivity(intent);
    }

    /**
     * 开始照片认证
     */
    public void goToVerifyPhoto() {
        // Pending or verified photo state ends the flow. The method is public, and initUI also
        // reaches it through the simulated tap.
        if (isPhotoPending || isPhotoVerified) {
            return;
        }
        //没有照片时先提示上传照片
        UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
        // A null or empty picture list prompts an upload, using REQUEST_AVATAR_VERIFY_PHOTO and
        // isVerifyPhoto true in place of the income keys.
        if (null == userProfileBean.getPictures() || userProfileBean.getPictures().size() == 0) {
            final Bundle bundle = new Bundle();
            bundle.putInt("ImageSelectorCallFrom", 2);
            bundle.putBoolean("isVerifyPhoto", true);
            bundle.putLong("ImageSelectorRequestCode", REQUEST_AVATAR_VERIFY_PHOTO);
            bundle.putBoolean("UploadPhotoWithoutDesc", true);
            new CustomAlertDialog(mContext).builder()
                    .setMsg(R.string.Verify_photo_tips)
                    .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPage("ImageGridActivity", bundle);
                        }
                    })
                    .setCanceledOnTouchOutside(true).show();
            return;
        }
        verifyId();
    }

    private void verifyId() {
        // When video verification is enabled, the user chooses between the video recording guide
        // and ID upload. Otherwise VerifyIDActivity opens directly with verify_type 0.
        if (ViewUtils.getBoolean(R.bool.verify_include_video)) {
            UploadPhotoGridDialog uploadPhotoGridDialog = new UploadPhotoGridDialog(mContext);  //视频录制与证件照 单选弹窗
            uploadPhotoGridDialog.setCancelButtonTitle(ViewUtils.getString(R.string.label_cancel));
            uploadPhotoGridDialog.setNeedTitle(false);
            uploadPhotoGridDialog.setTip(ViewUtils.getString(R.string.vierfy_photo_choose_tip));
            uploadPhotoGridDialog.addItems("Upload_Video", "Upload_ID");
            uploadPhotoGridDialog.setCancelableOnTouchMenuOutside(true);
            uploadPhotoGridDialog.setItemClickListener(new UploadPhotoGridDialog.OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    // These item strings must match those passed to addItems above, or neither
                    // branch runs.
                    if (item.equals("Upload_Video")) {
                        Bundle bundle = new Bundle(); //跳转到视频录制引导页面
                        bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
                        ActivityUtils.getInstance().switchActivity(mContext, RecordVideoGuideActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                        Map<String, Object> map = new HashMap<>();
                        map.put("Verified Type", "Video");
                        AnalyticsHelper.logEvent("Verifications_ID Card_page_view");
                    } else if (item.equals("Upload_ID")) {
                        Bundle bundle = new Bundle(); //跳转到证件验证页面
                        bundle.putInt("verify_type", 0);
                        bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
                        ActivityUtils.getInstance().switchActivity(mContext, VerifyIDActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                        Map<String, Object> map = new HashMap<>();
                        map.put("Verified Type", "ID Card");
                        AnalyticsHelper.logEvent("Verifications_ID Card_page_view");
                    }
                }
            });
            uploadPhotoGridDialog.show();
        } else {
            Bundle bundle = new Bundle(); //跳转到证件验证页面
            bundle.putInt("verify_type", 0);
            bundle.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
            ActivityUtils.getInstance().switchActivity(mContext, VerifyIDActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // initUI reads these three fields, so they must be filled before it runs. When the extras
        // are absent the defaults apply: a null profile, isFromMe true and no direct photo
        // trigger.
        userProfileBean = (UserProfileBean) getIntent().getSerializableExtra("user_profile");
        isFromMe = getIntent().getBooleanExtra("EXTRA_VERIFY_FROM_ME", true);
        showVerifyPhotoDirect = getIntent().getBooleanExtra(SHOW_VERIFY_PHOTO_DIRECT, false);
    }

    /**
     * A higher priority makes EventBus deliver this event here before lower-priority subscribers
     * on the same thread mode. Type 0 is a photo submission and type 1 is an income submission,
     * and each one writes the cached pending flag and then repaints the tile.
     */
    @Subscribe(priority = 2)
    public void onVerifyEvent(VerifyEvent event) {
        // 照片
        if (event.type == 0)
        {
            //照片认证提交后标记为审核中
            CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
            showPendingPhoto();
        }
        // 收入
        else if (event.type == 1)
        {
            // 收入认证第2步同时提交了照片认证
            if(!event.isVerifyPhoto && event.isComeFromVerifyIncomeStep2 && event.isAlsoVerifyPhoto)
            {
                // A step-2 income submission that also included the photo, when the event is not
                // itself a photo one, marks the photo as pending as well.
                CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
                showPendingPhoto();
            }
            // 从收入认证第2步返回，标记收入为审核中
            if(event.isComeFromVerifyIncomeStep2)
            {
                // Any event coming back from income step 2 marks income as pending, so the income
                // tile stops responding to taps.
                CacheUtils.getInstance().putIsVerifyIncome(App.getUser_2().getUsr_id());
                showPendingMoney();
            }
        }
    }

    @Subscribe
    public void onPhotoUpdateEvent(final PhotoUpdateEvent event) {
        //已认证且照片被全部删除时，改为审核中状态
        if (isPhotoVerified) {
            try {
                if (App.getUser_2().getComplete_profile_info().getPictures() == null ||App.getUser_2().getComplete_profile_info().getPictures().size() == 0) {
                    CacheUtils.getInstance().putIsVerifyPhoto(App.getUser_2().getUsr_id());
                    showPendingPhoto();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void resetEmail(ResetEmailEvent resetEmailEvent) {
        // The two resetEmail overloads are told apart by parameter type, which is how EventBus
        // decides which method gets each event.
        if(resetEmailEvent != null) {
            showUnVerifiedEmail(); //Email验证未通过操作
        }
    }

    @Subscribe
    public void resetEmail(VerifyEmailSuccessEvent verifyEmailSuccessEvent) {
        if(verifyEmailSuccessEvent != null)
            showVerifiedEmail();  //Email验证成功操作
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initUI, so events stop reaching this page
        // once it is destroyed.
        EventUtils.unregisterEventBus(this);
    }
}
