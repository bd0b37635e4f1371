/*
 * Guide screen shown before video verification. Continue requests camera, audio and storage
 * permissions and opens RecordVideoActivity, passing the FROM_ME flag on; the other button opens
 * the main page, posts a match-reset menu event and closes this screen. It registers on the event
 * bus in initUI and unregisters in onDestroy, so while it is alive an UploadVideoSuccessEvent from
 * the recorder swaps the guide layout for the success layout and logs which entry point opened
 * verification.
 */
package com.norrovel.dating.basic.profile.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.UploadVideoSuccessEvent;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频录制引导界面
 *
 */
@BindLayoutById(layoutId = "activity_record_video_guide")
public class RecordVideoGuideActivity extends ToolbarActivity {

    @BindViewById
    private RelativeLayout rlGuide;
    @BindViewById
    private LinearLayout lnlVideoRecordSuccess;
    private boolean isFromMe;
    /**
     * Read from EXTRA_VERIFY_FROM_VERIFY_POP, defaulting to false; when true it takes precedence
     * over isFromMe in the success analytics.
     */
    private boolean isFromVerifyPop;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_verify_your_photo);
    }

    @Override
    protected void initUI() {
        AnalyticsHelper.logEvent("Verifications_Video help_Page_view");
        EventUtils.registerEventBus(this);
    }

    @OnClickEvent(ids = {"btnContinue", "btnSearchMember"})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnContinue) {
            final Bundle extras = new Bundle();
            extras.putBoolean("EXTRA_VERIFY_FROM_ME", isFromMe);
            final String[] permissions = new String[]
                    {
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
            // Both onGranted and onLessTarget open the recorder with the same extras; denial does
            // nothing, leaving the user on the guide.
            requestRunTimePermission(permissions, new BasePermissionListener(this) {
                @Override
                public void onGranted() {
                    ActivityUtils.getInstance().switchActivity(mContext, RecordVideoActivity.class, extras, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }

                @Override
                public void onLessTarget() {
                    ActivityUtils.getInstance().switchActivity(mContext, RecordVideoActivity.class, extras, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            }, PermissionEnum.VIDEO);
            // Logged as soon as the request is started, whatever the permission outcome.
            AnalyticsHelper.logEvent("Verifications_video help_continue");
        } else if (id == R.id.btnSearchMember) {
            // Opens the main page, then the posted event selects the match tab with a reset.
            CorePageManager.getInstance().openPage(mContext, "Main", null, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            //跳转到match
            EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.MATCH_RESET));
            if (mActivity != null) mActivity.finish();
        }
    }

    /**
     * Hides the guide and shows the success layout. Example: isFromVerifyPop false and isFromMe
     * false gives verify_open_from "My coins"; the pop flag adds a second submit event.
     */
    @Subscribe
    public void uploadVideoSuccess(UploadVideoSuccessEvent event) {
        if (event != null) {
            rlGuide.setVisibility(View.GONE);
            lnlVideoRecordSuccess.setVisibility(View.VISIBLE);
            Map<String,String> map = new HashMap<>();
            if (isFromVerifyPop) {
                map.put("verify_open_from", "Verify_Pop");
            } else {
                if (isFromMe) {
                    map.put("verify_open_from", "ME");
                } else {
                    map.put("verify_open_from", "My coins");
                }
            }
            AnalyticsHelper.logEvent("Verifications_Video_Upload Success_Page view", map);
            if (isFromVerifyPop) {
                AnalyticsHelper.logEvent("Verify_Pop_Submit_Sccess");
            }
        }
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // getExtras() must be non-null, as both flags are read from it directly.
        isFromMe = getIntent().getExtras().getBoolean("EXTRA_VERIFY_FROM_ME", true);
        isFromVerifyPop = getIntent().getExtras().getBoolean("EXTRA_VERIFY_FROM_VERIFY_POP", false);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no success event reaches views being torn down.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }

}
