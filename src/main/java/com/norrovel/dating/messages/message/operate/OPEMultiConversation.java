/*
 * Operates on the chatroom obtained from IMConnection for an MSUser whose id must be non-empty. It
 * fetches the MultiUserChat, sends chatroom messages through it, and sends a presence with a
 * status string to the room. Both send paths do nothing when the connection is not authenticated.
 * Their exceptions are logged instead of thrown, and a failed message send also marks the message
 * SendFail.
 */
package com.norrovel.dating.messages.message.operate;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.exception.OpenMultiConversationException;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.orhanobut.logger.Logger;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * multi conversation operator
 */
public class OPEMultiConversation extends BaseOPEConversation {

    private static final String TAG = "OPEMultiConversation";
    private MultiUserChat mMultiUserChat;
    private MSUser mUser;

    public OPEMultiConversation(MSUser user) throws OpenMultiConversationException {
        // Rejects a null or empty user id with OpenMultiConversationException; a null user object
        // throws NullPointerException instead.
        if (TextUtils.isEmpty(user.getUserid())) {
            throw new OpenMultiConversationException("userID must non empty");
        }
        this.mUser = user;
    }

    /**
     * initialize this multi user chat object
     */
    public void initChatroom() {
        // Replaces mMultiUserChat with whatever IMConnection currently returns, even when it is
        // already set.
        mMultiUserChat = IMConnection.getInstance().getMultiUserChat();
    }

    public MultiUserChat getMultiUserChat() {
        // Fetches only when the field is not yet set, unlike sendChatroomMessage, which refetches
        // on every call.
        if (mMultiUserChat == null) {
            initChatroom();
        }
        return mMultiUserChat;
    }

    /**
     * send chatroom message
     *
     * @param message OPEMessage object
     */
    public boolean sendChatroomMessage(OPEMessage message) {
        if (!isAuthenticated()) {
            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
            return false;
        }
        try {
            // Refetches the chatroom before each send. createMessage yields a stanza addressed to
            // the room, which getSmackMultiMessage then fills in.
            initChatroom();
            mMultiUserChat.sendMessage(message.getSmackMultiMessage(mMultiUserChat.createMessage()));
        } catch (Exception e) {
            // Logs the exception text only when it is non-null, then marks the message SendFail.
            if (e.getMessage() != null) {
                Logger.t(TAG).e(e.getMessage());
            }
            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
            return false;
        }
        return true;
    }

    public void sendStatus(String modeStr) {
        if (!isAuthenticated()) {
            return;
        }
        Presence presence = new Presence(Presence.Type.available);
        try {
            // Addresses the presence to the chatroom JID followed by "/" and the current user's
            // real username, and sets modeStr as the presence status. A failure to build the JID
            // or to send is only logged.
            EntityBareJid jid = JidCreate.entityBareFrom(IMConnection.getInstance().getChatRoomJid() + "/" + Resourcepart.from(App.getUser_2().getRealUsername()));
            presence.setTo(jid);
            presence.setStatus(modeStr);
            IMConnection.getInstance().getConnection().sendStanza(presence);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }
}
