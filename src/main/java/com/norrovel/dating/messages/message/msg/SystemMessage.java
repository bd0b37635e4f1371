/*
 * Shows a server-provided notice as a centred line. The stored message body is used unchanged as
 * both the displayed text and the summary. showMessage stores the context that addCenterView later
 * inflates from, so showMessage must run first.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

public class SystemMessage extends UIMessage {

    public SystemMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,msgId);
    }

    public SystemMessage(OPEMessage message){
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder,context);
        getBubbleView(holder,context);
        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        // No markup is converted, so the summary matches the centred text exactly.
        return mOPEMessage.getMsg().getBody();
    }

    @Override
    protected void addCenterView(RelativeLayout rl) {
        super.addCenterView(rl);
        // Added after the superclass's own centre-view work, and only when inflation returns a
        // layout.
        ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_center, null);
        if (null != layout) {
            TextView textView = (TextView)layout.findViewById(R.id.tvContext);
            textView.setText(mOPEMessage.getMsg().getBody());
            rl.addView(layout);
        }
    }

}
