/*
 * Shows a withdrawn message as a centred line instead of its original content. The wording depends
 * on the sender: the You_recall string for the user's own message, and the XXX_recall template
 * with the peer's name otherwise. showMessage must run first, because addCenterView inflates from
 * the context it stores.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * 撤回的message
 */

public class RecallMessage extends UIMessage {

    public RecallMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,
                msgId);
    }

    public RecallMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder, context);
        getBubbleView(holder, context);
        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        String result = "";
        OPEConversation conversation = mOPEMessage.getConversation();
        boolean isSelf = isSelf();
        if (isSelf) {
            // The user's own recall needs no name, so this branch never reads the conversation.
            result = App.getInstance().getString(R.string.You_recall);
        }
        else {
            // Needs a conversation here; its user name fills the XXX_recall template.
            result = String.format(App.getInstance().getString(R.string.XXX_recall), conversation.getUserName());
        }
        return result;
    }

    @Override
    protected void addCenterView(RelativeLayout view) {
        // The superclass's centre-view work runs first. This layout is then added, but only when
        // inflation returns a view.
        super.addCenterView(view);
        ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_center, null);
        if (null != layout) {
            TextView textView = (TextView) layout.findViewById(R.id.tvContext);
            boolean isSelf = isSelf();
            if (isSelf) {

                textView.setText(R.string.You_recall);
            }
            else {
                textView.setText(String.format(mContext.getString(R.string.XXX_recall), mOPEMessage.getConversation().getUserName()));
            }
            view.addView(layout);
        }
    }

}
