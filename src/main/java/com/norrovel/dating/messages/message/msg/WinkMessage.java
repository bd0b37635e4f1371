/*
 * Renders a wink: it inflates the wink layout, picks the white icon and text for incoming winks or
 * the dark ones for the user's own, and puts the body in place of the layout's default text only
 * when the body is not empty. Unlike text messages, winks show no delivery status, and their
 * summary is a fixed localized string.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * wink message
 */
public class WinkMessage extends UIMessage {

    private Context mContext;

    public WinkMessage(OPEMessage message) {
        mOPEMessage = message;
    }

    /**
     * Builds a new outgoing wink with a text and a receiver.
     */
    public WinkMessage(String text, String receiver) {
        mOPEMessage = new OPEMessage(text, receiver);
    }

    @Override
    public void showMessage(MessageHolder mMessageHolder, Context context) {
        mContext = context;
        clearView(mMessageHolder, context);
        View winkParent = View.inflate(mContext, R.layout.include_chat_wink, null);
        TextView tvWink = winkParent.findViewById(R.id.tvWink);
        ImageView ivWink = winkParent.findViewById(R.id.ivWink);
        // Incoming winks use the white icon and text, and own winks use the default icon with
        // black text.
        if (!isSelf()) {
            ivWink.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_wink_white));
            tvWink.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            ivWink.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_wink));
            tvWink.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // An empty or null body keeps the text defined in the layout.
        if (!TextUtils.isEmpty(mOPEMessage.getMsg().getBody()))
            tvWink.setText(mOPEMessage.getMsg().getBody());

        getBubbleView(mMessageHolder, context).addView(winkParent);
        // Hides the status views that a reused holder may still show from a previous message.
        hideStatus(mMessageHolder);
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_wink);
    }

}
