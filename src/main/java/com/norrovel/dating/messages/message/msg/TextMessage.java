/*
 * Shows a plain chat text message: showMessage empties the bubble, inflates the text layout, fills
 * it with the message body and then shows the send status. Incoming text is white and the user's
 * own text is black, which suits the different bubble backgrounds on each side.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * Text Message
 */
public class TextMessage extends UIMessage {

    /**
     * Context from the most recent showMessage call, used for inflating the layout.
     */
    private Context mContext;

    public TextMessage(OPEMessage message) {
        mOPEMessage = message;
    }

    /**
     * Builds a new outgoing text message from its body and receiver.
     */
    public TextMessage(String text, String receiver) {
        mOPEMessage = new OPEMessage(text, receiver);
    }

    public TextMessage(String receiver) {
        mOPEMessage = new OPEMessage(receiver);
    }

    @Override
    public void showMessage(MessageHolder mMessageHolder, Context context) {
        mContext = context;
        // Must run before the layout is added, so that views from an earlier binding of a reused
        // holder are removed first.
        clearView(mMessageHolder, context);
        View parent = View.inflate(mContext, R.layout.include_chat_text, null);
        if (parent != null) {
            TextView tvContent = parent.findViewById(R.id.tvContent);
            tvContent.setText(mOPEMessage.getMsg().getBody());
            if (!isSelf()) {
                tvContent.setTextColor(ViewUtils.getColor(R.color.white));
            } else {
                tvContent.setTextColor(ViewUtils.getColor(R.color.black));
            }
        }
        getBubbleView(mMessageHolder, context).addView(parent);
        showStatus(mMessageHolder, context);
    }

    @Override
    public String getSummary() {
        // Summary is the raw body with no formatting, so it can be null when the body is.
        return mOPEMessage.getMsg().getBody();
    }

    private static int getNumLength(int i) {
        String s = String.valueOf(i);
        return s.length();
    }
}
