/*
 * Shows a request for access to private photos. For a request the user sent, showMessage only
 * prepares the bubble. For a received request it adds a card with the peer's name and a button
 * that posts a ManageAccessEvent. The summary and the centred view use a fixed "request sent"
 * label for the user's own message and the peer-name template otherwise.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.event.ManageAccessEvent;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEConversation;
import com.norrovel.dating.messages.message.operate.OPEMessage;

public class RequestPrivatePhotoMessage extends UIMessage{

    public RequestPrivatePhotoMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,
                msgId);
    }

    public RequestPrivatePhotoMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder,context);

        // The user's own requests get no custom layout here; only received requests are inflated
        // and bound below.
        if (isSelf()) {
            getBubbleView(holder, context);
        } else {
            ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_request_photo, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
            if (null != layout) {
                TextView textView = (TextView) layout.findViewById(R.id.tvAccessPrivate);
                Button button = (Button) layout.findViewById(R.id.btnRequest);

                OPEConversation conversation = mOPEMessage.getConversation();
                // With no conversation the text is set to empty and the template is not formatted.
                textView.setText(conversation == null ? "" :
                        String.format(ViewUtils.getString(R.string.label_chat_request_private_photo), conversation.getUserName())
                );
                // The button is hidden when the peer's userstatus equals "125". It is shown in
                // every other case, including when the message, conversation or user is null. Both
                // states are set explicitly.
                if (mOPEMessage != null && mOPEMessage.getConversation() != null &&
                    mOPEMessage.getConversation().getUser() != null && "125".equals(mOPEMessage.getConversation().getUser().getUserstatus())) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event carries no data, so whoever receives it cannot tell which
                        // message's button was pressed.
                        EventUtils.post(new ManageAccessEvent());
                    }
                });
            }
            getBubbleView(holder, context).addView(layout);
        }
        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        String result = "";
        OPEConversation conversation = mOPEMessage.getConversation();
        // A null conversation gives an empty summary, whoever sent the request.
        if (conversation != null) {
            boolean isSelf = isSelf();
            if (isSelf) {
                result = App.getInstance().getString(R.string.label_private_request_sent);
            }
            else {
                // Fills in the peer's name with the two-argument ViewUtils.getString, while the
                // views call String.format on the same template.
                result = ViewUtils.getString(R.string.label_chat_request_private_photo, conversation.getUserName());
            }
        }
        return result;
    }

    @Override
    protected void addCenterView(RelativeLayout view) {
        // Uses the accept-photo layout and its tvAccessPrivate text view, not the request card, so
        // this centred view has no button.
        ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_accept_photo, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
        if (null != layout) {
            TextView textView = (TextView) layout.findViewById(R.id.tvAccessPrivate);
            textView.setText(isSelf() ? App.getInstance().getString(R.string.label_private_request_sent) :
                    String.format(ViewUtils.getString(R.string.label_chat_request_private_photo),
                        mOPEMessage.getConversation().getUserName()));
        }
        view.addView(layout);
    }

}
