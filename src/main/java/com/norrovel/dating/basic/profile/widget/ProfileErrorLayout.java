/*
 * Header shown when a profile cannot be displayed. It sets the message from the event type and
 * offers report and block actions based on the profile's blocked status. showProfileErrorData
 * stores the user id, profile and ProfileBlockTip that the click handlers read later, so report
 * and block taps do nothing until it has run with a non-null profile. The search button opens the
 * Main page with MATCH_RESET as the target menu item. Report opens the report flow and confirms
 * success in a dialog, and block or unblock is passed to the ProfileBlockTip.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.ProfileBlockTip;

/**
 * 用户资料发生错误
 */

public class ProfileErrorLayout extends LinearLayout {
    ProfileBlockTip blockTip;

    @BindViewById
    private TextView tvError;

    @BindViewById
    private TextView tvReport;

    @BindViewById
    private TextView tvBlock;

    @BindViewById
    private Button btnSearchMatch;

    private CustomProgressDialog progressDialog;
    private Context mContext;
    /**
     * Read again on every block tap, so the action follows the profile's current status and not
     * the label text.
     */
    private UserProfileBean userProfileBean;

    private String userId;

    public ProfileErrorLayout(Context context) {
        this(context, null);
    }

    public ProfileErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_error_header, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
        progressDialog = new CustomProgressDialog(mContext);
    }

    public void showProfileErrorData(String touid, UserProfileBean userProfile, String event_type, ProfileBlockTip blockTip) {
        this.blockTip = blockTip;
        userId = touid;
        userProfileBean = userProfile;
        // An event type that matches none of the three constants leaves the error text as it was.
        if (UserProfileBean.PROFILEHIDDEN.equals(event_type)) {
            tvError.setText(R.string.profile_hidden_tips_send_message);
        } else if (UserProfileBean.PROFILENOTAVAILABLE.equals(event_type)) {
            tvError.setText(R.string.profile_delete_tips);
            // Deleted profiles offer neither block nor report. This method never sets these views
            // back to VISIBLE, so later calls with another event type keep them hidden.
            tvBlock.setVisibility(GONE);
            tvReport.setVisibility(GONE);
        } else if (UserProfileBean.PROFILEPENDING.equals(event_type)) {
            tvError.setText(R.string.profile_pending_tips);
        }
        // Without a profile there is no blocked status to read, so both actions are hidden. userId
        // and blockTip are still stored at this point.
        if (userProfile == null) {
            tvBlock.setVisibility(GONE);
            tvReport.setVisibility(GONE);
            return;
        }
        // getStatus() must be non-null here. Only the string "1" counts as blocked, and a null
        // flag reads as not blocked.
        boolean isBlock = "1".equals(userProfile.getStatus().getIsBlocked());
        refreshBlockText(isBlock);

    }


    @OnClickEvent(ids = {"tvReport", "tvBlock", "btnSearchMatch"})
    public void onClickEvent(View view) {
        if (mContext == null || ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnSearchMatch) {
            Bundle bundle = new Bundle();
            // The Main page reads this key to pick which menu item to open; MATCH_RESET is the
            // value passed.
            bundle.putSerializable("extra_taeget_menu_item", MainMenuItemEnum.MATCH_RESET);
            CorePageManager.getInstance().openPage(mContext, "Main", bundle);
        } else if (id == R.id.tvReport) {
            if (userProfileBean == null) { return;}

            openReport();
        } else if (id == R.id.tvBlock) {
            if (userProfileBean == null) { return;}
            boolean isBlock = "1".equals(userProfileBean.getStatus().getIsBlocked());
            // Toggles the block state: a blocked user is unblocked and any other user is blocked.
            // Without a blockTip the tap does nothing.
            if (isBlock) {
                if(blockTip!=null){
                    blockTip.unBlock();
                }
            } else {
                if(blockTip!=null){
                    blockTip.blockUser();
                }

            }
        }
    }


    private void openReport() {
        // The "profile" label and the stored user id go to the report flow. The success callback
        // only shows an acknowledgement dialog whose OK handler is empty.
        ReportUtil.openReport("profile",userProfileBean, mContext, userId, null, new OnReportListener() {
            @Override
            public void onReportSuccess() {
                new CustomAlertDialog(mContext).builder().setCanceledOnTouchOutside(true).setTitle(ViewUtils.getString(com.norrovel.dating.lib.R.string.Reported_common_words)).setPositiveButton(com.norrovel.dating.lib.R.string.label_ok, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }
        });
    }


    /**
     * Public so callers can update the label again after the block state changes.
     */
    public void refreshBlockText(boolean isBlock) {

        if (isBlock) {
            tvBlock.setText("Unblock the user");
        } else {
            tvBlock.setText("Block the user");
        }
    }
}
