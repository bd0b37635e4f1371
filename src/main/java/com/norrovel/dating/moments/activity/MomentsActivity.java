/*
 * Hosts one user's moments list by building an argument bundle from the launching intent and
 * placing the "UserMoments" page into the root layout. getExtraData fills the fields from the
 * extras, initTopBar titles the toolbar from them, and initUI settles the profile id and
 * activity-type filter before handing everything to the page. While the activity is alive it
 * listens on EventBus for approval events and shows a top popup when one for this screen arrives.
 */
package com.norrovel.dating.moments.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.event.ApprovalEvent;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.norrovel.dating.moments.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindLayoutById(layoutId = "activity_moments")
public class MomentsActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {
    private UserProfileItemBean mUserProfileItemBean;
    private String mActivityType;
    private String mUserid;
    private String userName;
    /**
     * Default of 1, used when no extra overrides it.
     */
    private int mExtraFromVaule = 1;
    private boolean isBlock;
    /**
     * Defaults to true so a missing extra still allows self-editing, matching the default passed
     * to getBoolean below.
     */
    private boolean isCanEditSelf = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getExtraData() {
        // With no extras every field keeps its declared default, so the title and page arguments
        // fall back to empty or default values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserProfileItemBean = (UserProfileItemBean) bundle.getSerializable("user_profile_item");
            userName = bundle.getString("extra_user_name");
            mUserid = bundle.getString("activity_profile_id");

            isBlock = bundle.getBoolean("profile_blocked", false);
            mActivityType = bundle.getString("activity_type");
            isCanEditSelf = bundle.getBoolean("EXTRA_IS_SELF_CAN_EDIT", true);


        }
    }

    @Override
    protected void initTopBar() {
        mToolbar.setTitle("");

        // Own-moments title only when the id matches the signed-in user and self-editing is
        // allowed; otherwise the other user's name is used, preferring the profile bean over the
        // plain name extra, and the title stays empty if neither is present.
        if (getUser_2().getUsr_id().equals(mUserid) && isCanEditSelf) {
            setCenterTitle(R.string.label_mymoemnts_uppcase);
        } else {

            if (mUserProfileItemBean != null) {
                setCenterTitle(mUserProfileItemBean.getUsername().toUpperCase() + "'S MOMENTS");
            } else if (!TextUtils.isEmpty(userName)) {
                setCenterTitle(userName + "'S MOMENTS");
            }
        }
        // One line with middle ellipsis keeps long names like "ALEXANDRA...'S MOMENTS" readable at
        // both ends.
        mTitleCenter.setMaxLines(1);
        mTitleCenter.setLetterSpacing(0.08f);
        mTitleCenter.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTitleCenter.setPadding(0, 0, 40, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initUI() {
        Bundle bundle = new Bundle();
        if (mUserProfileItemBean != null) {
            // The profile bean's id wins over the id extra, so the page and isMyProfile see the
            // bean's user.
            mUserid = mUserProfileItemBean.getUsr_id();
        }


        // With no type extra the default list is used unless the luxury flag is off, in which case
        // null is passed; with a type extra it is cleared only when the flag is off and this is
        // the viewer's own profile, so another user's moments keep the requested filter.
        if (TextUtils.isEmpty(mActivityType)) {
            mActivityType = "2,11,12,21,31,46,47,53";
            if (!ViewUtils.getBoolean(R.bool.app_support_luxury_show)) {
                mActivityType = null;
            }
        } else {
            if (!ViewUtils.getBoolean(R.bool.app_support_luxury_show) && isMyProfile()) {
                mActivityType = null;
            }
        }

        bundle.putString("activity_type", mActivityType);
        bundle.putString("activity_profile_id", mUserid);
        bundle.putBoolean("activity_need_menu", false);
        bundle.putBoolean("activity_need_title", true);
        bundle.putBoolean("EXTRA_IS_SELF_CAN_EDIT", isCanEditSelf);

        bundle.putBoolean("EXTRA_FROM_ME", isMyProfile());

        bundle.putBoolean("profile_blocked", isBlock);
        bundle.putBoolean("need_footer", false);
        bundle.putBoolean("is_report", true);

        Fragment momentsFragment = CorePageManager.getInstance().getPage("UserMoments", bundle, false);
        // commitAllowingStateLoss lets the replace go through even after state was saved, rather
        // than throwing; the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlRootView, momentsFragment).commitAllowingStateLoss();

    }

    private boolean isMyProfile() {
        // Returns false when the profile id is empty, no user is signed in, or the signed-in user
        // has no id, so a missing id never counts as the viewer's own.
        if (!TextUtils.isEmpty(mUserid) && App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return App.getUser_2().getUsr_id().equals(mUserid);
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; without it EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 提交审核时上传的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addWait_for_approvalWindow(ApprovalEvent mApprovalEvent) {
        // Only events tagged for this screen are handled; needPending picks the wait-for-approval
        // message, otherwise the upload-success message, and the popup drops below the toolbar.
        if (mApprovalEvent != null && mApprovalEvent.getApprovalTag() == ApprovalEvent.MomentsActivityApproval) {
            String tagText;
            if (mApprovalEvent.needPending) {
                tagText = ViewUtils.getString(R.string.successful_please_wait_for_approval);
            } else {
                tagText = ViewUtils.getString(R.string.tips_upload_photo_successful_ins_fb);
            }
            SnackTopPopup popup = new SnackTopPopup(this, tagText);
            popup.setContentBackground(R.color.wait_for_approval_color);
            popup.showAsDropDown(mToolbar);
        }
    }
}
