/*
 * Shows a reminder whose body text and button lead the user to the profile screen to boost. The
 * body is stored with <br/> markers. The bubble and getSummary turn them into line breaks in the
 * same way, so both show the same text. Text colour depends on who sent it: white for messages
 * from the other party, black for the user's own.
 */
package com.norrovel.dating.messages.message.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * 加brost icon 的reminder
 */

public class BoostMessage extends UIMessage {

    public BoostMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,
                msgId);
    }

    public BoostMessage(String messageId) {
        this.mOPEMessage = new OPEMessage(messageId);
    }

    public BoostMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(MessageHolder holder, final Context context) {
        mContext = context;
        clearView(holder, context);

        View layout = View.inflate(
                mContext, R.layout.include_chat_weekly, null);

        if (null != layout) {
            final TextView textView = (TextView) layout.findViewById(R.id.tvContent);

            final Button boostBtn = (Button) layout.findViewById(R.id.btnUpgrade);
            boostBtn.setText(R.string.boost_me_now);
            // The context passed to showMessage must be an Activity. The click casts it and
            // finishes it, then posts a MainMenuItemClickEvent for PROFILE.
            boostBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) context).finish();
                    EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.PROFILE));
                }
            });

            final String body = mOPEMessage.getMsg().getBody();
            if(!TextUtils.isEmpty(body)){
                // The replacement literal is a backslash followed by a newline. The backslash
                // escapes the newline for the regex replacer, so "Boost<br/>now" becomes "Boost"
                // and "now" on two lines.
                textView.setText(body.replaceAll("<br/>","\\\n"));
            }

            if (!isSelf()) {
                textView.setTextColor(ViewUtils.getColor(R.color.white));
            } else {
                textView.setTextColor(ViewUtils.getColor(R.color.black));
            }
        }

        getBubbleView(holder, context).addView(layout);

        showStatus(holder, context);
    }

    private static int getNumLength(int num) {
        String numStr = String.valueOf(num);
        return numStr.length();
    }

    @Override
    public String getSummary() {
        final String body = mOPEMessage.getMsg().getBody();
        if(!TextUtils.isEmpty(body)){
          return  body.replaceAll("<br/>","\\\n");
        }
        return "";
    }

}
