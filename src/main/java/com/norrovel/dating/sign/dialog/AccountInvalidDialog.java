/*
 * Shows a modal account message with the given text, an OK button that closes it, and a feedback
 * link that opens the feedback page. builder() must run before show(), because show() does nothing
 * while no dialog has been built or while it is already showing.
 */
package com.norrovel.dating.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;

public class AccountInvalidDialog {
    private final Activity mActivity;
    private String tipsStr;
    private Dialog mDialog;

    public AccountInvalidDialog(Activity mActivity, String tipsStr) {
        this.mActivity = mActivity;
        this.tipsStr = tipsStr;
    }

    public AccountInvalidDialog builder() {

        View dlgTipMuzMsg = LayoutInflater.from(mActivity).inflate(R.layout.account_invalid_dialog, null);
        mDialog = new Dialog(mActivity, com.norrovel.dating.lib.R.style.AlertDialogStyle);
        mDialog.setContentView(dlgTipMuzMsg);
        // A tap outside does not close it; only the OK button or a successful feedback tap does.
        mDialog.setCanceledOnTouchOutside(false);

        TextView TVTitle = (TextView) ViewUtils.findViewById(dlgTipMuzMsg, R.id.tvTitle);
        TVTitle.setText(tipsStr);

        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        View messageTv = mDialog.findViewById(R.id.send_feedback_tv);

        messageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback page opens only while the activity is not finishing; otherwise the
                // tap leaves the dialog open.
                if (mActivity != null && !mActivity.isFinishing()) {
                    // The page manager opens the "Feedback" page with an email-request flag and
                    // topic value 1.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_email_requested", true);
                    bundle.putInt("feedback_topic", 1);

                    CorePageManager.getInstance().openPage(mActivity, "Feedback", bundle);
                    mDialog.dismiss();
                }
            }
        });

        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
