/*
 * Builds a dialog showing a caller-supplied message, with an OK button that just dismisses it and
 * a feedback link that opens the Feedback page and then dismisses. Call builder() before show():
 * builder inflates the layout and creates the Dialog, and show() does nothing until a dialog
 * exists or while it is already showing.
 */
package com.norrovel.dating.basic.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ViewUtils;

public class AccountInvalidDialog {
    private final Activity mActivity;
    private Dialog mDialog;
    /**
     * Message placed in the title view when builder() runs.
     */
    private String tipsStr;

    public AccountInvalidDialog(Activity activity,String tipsStr) {
        mActivity = activity;
        this.tipsStr = tipsStr;
    }

    public AccountInvalidDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.account_invalid_dialog, null);
        mDialog = new Dialog(mActivity, com.norrovel.dating.lib.R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Touches outside the dialog do not close it; this line does not change back-key
        // cancellation.
        mDialog.setCanceledOnTouchOutside(false);

        TextView tvTitle =  (TextView) ViewUtils.findViewById(view,R.id.tvTitle);
        tvTitle.setText(tipsStr);

        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.send_feedback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity is gone or finishing, the tap is ignored and the dialog stays
                // open.
                if(mActivity==null||mActivity.isFinishing()){
                    return;
                }
                Bundle bundle = new Bundle();
                // Extras read by the Feedback page: an email request flag and topic 1.
                bundle.putBoolean("is_email_requested", true);
                bundle.putInt("feedback_topic", 1);
                CorePageManager.getInstance().openPage(mActivity, "Feedback", bundle);
                mDialog.dismiss();
            }
        });
        // Returning this allows chaining, e.g. new AccountInvalidDialog(activity,
        // msg).builder().show().
        return this;
    }

    public void show() {
        // Guards against show() before builder() and against showing twice.
        if(mDialog!=null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

}
