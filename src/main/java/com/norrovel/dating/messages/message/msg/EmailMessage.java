/*
 * Shows an email notification as a bubble with the email's title and body, and opens the full
 * email in EmailActivity when the bubble is tapped. Text colours depend on the sender: white for
 * received messages, black for the user's own. The status indicator is hidden. The summary is a
 * fixed label that does not depend on the email's content.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.EmailActivity;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

public class EmailMessage extends UIMessage {

    public EmailMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,
                msgId);
    }

    public EmailMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder, context);

        ViewGroup layout = (ViewGroup) View.inflate(
                mContext, R.layout.include_chat_email, null);

        if (null != layout) {

            TextView tvEmail = (TextView) layout.findViewById(R.id.tvEmail);
            TextView tvEmailTitle = (TextView) layout.findViewById(R.id.tvEmailTitle);
            TextView tvEmailContent = (TextView) layout.findViewById(R.id.tvEmailContent);

            tvEmailTitle.setText(mOPEMessage.getMsg().getEmailTitle());
            tvEmailContent.setText(mOPEMessage.getMsg().getBody());

            if (!isSelf()) {
                tvEmail.setTextColor(ViewUtils.getColor(R.color.white));
                tvEmailTitle.setTextColor(ViewUtils.getColor(R.color.white));
                tvEmailContent.setTextColor(ViewUtils.getColor(R.color.white));
            } else {
                tvEmail.setTextColor(ViewUtils.getColor(R.color.black));
                tvEmailTitle.setTextColor(ViewUtils.getColor(R.color.black));
                tvEmailContent.setTextColor(ViewUtils.getColor(R.color.black));
            }


            // The whole card is the tap target. The email id and direction are read from the
            // message when it is clicked, not when the view is bound.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email_id", mOPEMessage.getMsg().getEmailId());
                    // The flag is the inverse of isSelf: an email the user sent gets "0" and one
                    // received from the other party gets "1". It is passed as a string, not a
                    // boolean.
                    bundle.putString("is_receiver",isSelf() ? "0" :"1");
                    ActivityUtils.getInstance().switchActivity(mContext, EmailActivity.class, bundle);
                }
            });
        }

        getBubbleView(holder,context).addView(layout);

        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        // Returns the same label for every email, so conversation previews never show the email
        // title or body.
        return App.getInstance().getString(R.string.summary_email);
    }

}
