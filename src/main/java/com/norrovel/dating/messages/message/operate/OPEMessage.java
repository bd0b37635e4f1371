/*
 * Pairs a stored MSMsg with the conversation operator it belongs to and turns it into Smack
 * stanzas. The constructors either wrap a received or stored message, or build a new outgoing
 * text, image or chatroom message with Sending status, a random UUID as app message id and the
 * current user as sender. The one-to-one constructors resolve an OPEConversation through
 * ConversationFactory, and the chatroom constructor takes getOPEChatroom.
 * OPEConversation.sendMessage and recallMessage call getSmackMessage or getRecallSmackMessage, and
 * OPEMultiConversation calls getSmackMultiMessage. status, getType, timestamp and isSelf fall back
 * to defaults when msg is null.
 */
package com.norrovel.dating.messages.message.operate;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.extension.AppMessageInfoExtension;
import com.norrovel.dating.messages.extension.MessageTypeExtension;
import com.norrovel.dating.messages.extension.ProfileIdExtension;
import com.norrovel.dating.messages.extension.ReceiverIDExtension;
import com.norrovel.dating.messages.extension.RetractExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.util.DateFormatUtils;

import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * message operate, including building smack messages and recall messages
 */
public class OPEMessage {

    /**
     * Database message. It is null only if a caller passes null to the received-message
     * constructor. status, getType, timestamp, isSelf and isCenter tolerate that, but the id
     * getters and stanza builders do not.
     */
    private MSMsg msg;

    public MSMsg getMsg() {
        return msg;
    }

    /**
     * Holds either an OPEConversation or an OPEMultiConversation, and getConversation and
     * getMultiConversation cast without checking. It stays null when the received-message
     * constructor skips initUser.
     */
    private BaseOPEConversation conversation;

    /**
     * received message
     * @param userID other person's userID
     * @param msg Database message object
     * @param delayTimestamp whether to delay
     */
    public OPEMessage(String userID, MSMsg msg, boolean delayTimestamp) {
        this.msg = msg;
        // userID and App.getUser_2() are dereferenced, so both must be non-null. No conversation
        // is looked up when the id is the current user's own or the literal "conference.", which
        // leaves conversation null.
        if (!userID.equals(App.getUser_2().getUsr_id()) && !"conference.".equals(userID)) {//message sender it self
            initUser(userID, delayTimestamp);
        }
    }

    private void initUser(String userID, boolean delayTimestamp) {
        // Resolves the one-to-one operator for userID through ConversationFactory and forwards
        // delayTimestamp.
        conversation = ConversationFactory.getOPEUser(userID, false, delayTimestamp, true);
    }

    /**
     * send text message
     * @param userID other person's userID
     * @param body   body text
     */
    public OPEMessage(String userID, String body) {
        msg = new MSMsg();
        msg.setBody(body);
        msg.setType(MSMessageType.CHAT.value());
        msg.setStatus(MSMessageStatus.Sending.value());
        // The random UUID becomes the app message id, which is later sent in
        // AppMessageInfoExtension and RetractExtension.
        msg.setAppmessageId(UUID.randomUUID().toString());
        msg.setTime(DateFormatUtils.getMessageSendDate());
        msg.setReceiverId(userID);
        msg.setSenderId(App.getUser_2().getUsr_id());
        initUser(userID, false);
    }

    /**
     * send picture message
     * @param userID other person's userID
     * @param path   picture path
     * @param x      picture width
     * @param y      picture height
     */
    public OPEMessage(String userID, String path, int x, int y) {
        msg = new MSMsg();
        // The path is stored as both body and url. A non-empty url is what makes getSmackMessage
        // attach lifetime, size and link.
        msg.setBody(path);
        msg.setUrl(path);
        msg.setType(MSMessageType.IMAGE.value());
        // Ix holds the width and Iy the height, matching how getSmackMessage maps them to setWidth
        // and setHigh.
        msg.setIx(x);
        msg.setIy(y);
        msg.setStatus(MSMessageStatus.Sending.value());
        msg.setTime(DateFormatUtils.getMessageSendDate());
        msg.setAppmessageId(UUID.randomUUID().toString());
        msg.setReceiverId(userID);
        msg.setSenderId(App.getUser_2().getUsr_id());
        initUser(userID, false);
    }

    /**
     * send chatroom message
     * @param body body text
     */
    public OPEMessage(String body) {
        msg = new MSMsg();
        msg.setBody(body);
        msg.setType(MSMessageType.CHAT.value());
        msg.setStatus(MSMessageStatus.Sending.value());
        msg.setAppmessageId(UUID.randomUUID().toString());
        msg.setTime(DateFormatUtils.getMessageSendDate());
        msg.setSenderId(App.getUser_2().getUsr_id());
        // No receiver id is set. Only the sender, body and app message id feed
        // getSmackMultiMessage.
        conversation = ConversationFactory.getOPEChatroom();
    }

    public long timestamp() {
        // Milliseconds of the message time, or 0 when msg or its time is missing.
        if (msg != null && msg.getTime() != null) {
            return msg.getTime().getTime();
        }
        return 0;
    }

    /**
     * is self send message
     */
    public boolean isSelf() {
        // Missing data counts as sent by self; for example, a message with an empty sender id
        // returns true.
        if (msg == null || App.getUser_2() == null
                || TextUtils.isEmpty(msg.getSenderId())
                || TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            return true;
        }
        return msg.getSenderId().equals(App.getUser_2().getUsr_id());
    }

    public boolean isCenter() {
        if (msg == null || App.getUser_2() == null) {
            return false;
        }
        // Retracted, match-success, album-accept and sysinfo messages are always centered, and
        // album requests only when sent by self. Types are compared ignoring case, and a missing
        // current user returns false.
        return (MSMessageType.RETRACTED.value().equalsIgnoreCase(msg.getType())
                || MSMessageType.MATCH_SUCCESS.value().equalsIgnoreCase(msg.getType())
                || MSMessageType.ALBUM_ACCEPT.value().equalsIgnoreCase(msg.getType())
                || MSMessageType.SYSINFO.value().equalsIgnoreCase(msg.getType())
                || (MSMessageType.ALBUM_REQUEST.value().equalsIgnoreCase(msg.getType()) && isSelf()));
    }

    public OPEConversation getConversation() {
        return (OPEConversation) conversation;
    }

    public OPEMultiConversation getMultiConversation() {
        return (OPEMultiConversation) conversation;
    }

    /**
     * get this message status, status see {@link MSMessageStatus}
     *
     * @return status, if msg is null, return {@link MSMessageStatus#SendSucc} value
     */
    public int status() {
        if (msg == null) {//there is no real msg
            return MSMessageStatus.SendSucc.value();
        } else {
            return msg.getStatus();
        }
    }

    public String getMessageId() {
        // Has no null check on msg, unlike status and getType.
        return msg.getMessageId();
    }

    public String getAppmessageid() {
        return msg.getAppmessageId();
    }

    public String getType() {
        if (msg == null) {
            return MSMessageType.UNDEFINED.value();
        }
        return msg.getType();
    }

    /**
     * {@code org.jivesoftware.smack.packet.Message} is used to send & receive message
     *
     * @return {@code org.jivesoftware.smack.packet.Message}
     */
    public Message getSmackMessage() {
        // Sender and receiver id extensions come from the current user and from the conversation's
        // user. The cast throws if conversation is not an OPEConversation, and fails with a
        // NullPointerException if conversation is null.
        Message message = new Message();
        SenderIDExtension senderIDExtension = new SenderIDExtension();
        senderIDExtension.setValue(App.getUser_2().getUsr_id() + "");
        message.addExtension(senderIDExtension);
        ReceiverIDExtension receiverIDExtension = new ReceiverIDExtension();
        receiverIDExtension.setValue(((OPEConversation) conversation).getUser().getUserid() + "");
        message.addExtension(receiverIDExtension);
        message.addExtension(new MessageTypeExtension(getType()));
        AppMessageInfoExtension appMessageInfoExtension = new AppMessageInfoExtension();
        // Media fields are added only when url is non-empty, so a text message carries only its
        // app message id. For example, an image built with x=640 and y=480 sends width 640 and
        // height 480.
        if (!TextUtils.isEmpty(msg.getUrl())) {
            appMessageInfoExtension.setLifetime(msg.getLifeTime());
            appMessageInfoExtension.setHigh(msg.getIy());
            appMessageInfoExtension.setWidth(msg.getIx());
            appMessageInfoExtension.setLink(msg.getUrl());
        }
        appMessageInfoExtension.setAppMessageId(msg.getAppmessageId());
        message.addExtension(appMessageInfoExtension);
        message.setBody(msg.getBody());
        message.setType(Message.Type.chat);
        //request a delivery receipt for this message
        DeliveryReceiptRequest.addTo(message);
        return message;
    }

    /**
     * @param message {@code org.jivesoftware.smack.packet.Message} created by the multi user chat
     * @return {@code org.jivesoftware.smack.packet.Message}
     */
    public Message getSmackMultiMessage(Message message) {
        // Fills a stanza from MultiUserChat.createMessage. Sender and profile id extensions are
        // both set to the current user's id. Unlike getSmackMessage, it adds no type or receiver
        // extension and requests no receipt.
        SenderIDExtension senderIDExtension = new SenderIDExtension();
        senderIDExtension.setValue(App.getUser_2().getUsr_id() + "");
        message.addExtension(senderIDExtension);
        message.setBody(msg.getBody());
        ProfileIdExtension profileIdExtension = new ProfileIdExtension();
        profileIdExtension.setValue(App.getUser_2().getUsr_id() + "");
        message.addExtension(profileIdExtension);
        AppMessageInfoExtension appMessageInfoExtension = new AppMessageInfoExtension();
        appMessageInfoExtension.setAppMessageId(msg.getAppmessageId());
        message.addExtension(appMessageInfoExtension);
        return message;
    }

    /**
     * recall Message
     *
     * @return {@code org.jivesoftware.smack.packet.Message}, or null if the message has no id
     */
    public Message getRecallSmackMessage() {
        // Without a server message id there is nothing to retract; OPEConversation.recallMessage
        // then falls back to RecallMsgService.
        if (TextUtils.isEmpty(msg.getMessageId())) {
            return null;
        }
        Message message = new Message();
        message.setType(Message.Type.chat);
        // The retraction carries both the server message id and the app message id.
        message.addExtension(new RetractExtension(msg.getMessageId(), msg.getAppmessageId()));
        return message;
    }

    /**
     * delete a message
     *
     * @return always false
     */
    public boolean remove() {
        return false;
    }
}
