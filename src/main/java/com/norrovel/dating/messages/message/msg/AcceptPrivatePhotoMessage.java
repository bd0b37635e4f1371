/*
 * Shows that the user was granted access to private photos, as a full-width centred notice instead
 * of a text bubble. showMessage stores the context and resets the holder. addCenterView later
 * inflates the notice from that stored context, so showMessage must run first or the inflate gets
 * a null context. The summary and the notice both use the right-hand string when the current user
 * sent the message and the left-hand one otherwise, with the conversation's user name filled in.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * 同意别人访问私人相册的message
 *
 */
public class AcceptPrivatePhotoMessage extends UIMessage{

    public AcceptPrivatePhotoMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId, msgId);
    }

    public AcceptPrivatePhotoMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(final MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder,context);
        getBubbleView(holder, context);
        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        // Stays empty when the user name is empty, so a conversation with no name gets an empty
        // summary rather than a template with a blank in it.
        String result = "";
        OPEConversation conversation = mOPEMessage.getConversation();
        boolean isSelf = isSelf();
        if (isSelf) {
            if (!TextUtils.isEmpty(conversation.getUserName())) {
                result = String.format(App.getInstance().getString(R.string.label_chat_request_private_photo_accessed_right), conversation.getUserName());
            }
        }
        else {
            if (!TextUtils.isEmpty(conversation.getUserName())) {
                result = String.format(App.getInstance().getString(R.string.label_chat_request_private_photo_accessed_left), conversation.getUserName());
            }
        }
        return result;
    }

    @Override
    protected void addCenterView(RelativeLayout view) {
        ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_accept_photo, null);
        if (null != layout) {
            // -2 is the platform's WRAP_CONTENT value, so the notice spans the full width and
            // takes its natural height.
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
            TextView textView = (TextView) layout.findViewById(R.id.tvAccessPrivate);
            textView.setText(String.format(ViewUtils.getString(isSelf() ? R.string.label_chat_request_private_photo_accessed_right : R.string.label_chat_request_private_photo_accessed_left),
                    mOPEMessage.getConversation().getUserName()));
        }
        view.addView(layout);
    }
}
