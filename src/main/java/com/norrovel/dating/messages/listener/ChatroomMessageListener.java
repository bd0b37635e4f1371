package com.norrovel.dating.messages.listener;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.util.IMUtils;

import org.jivesoftware.smack.packet.Message;

/** Chat room messages: mine come back as their acknowledgement, the others' are new. */
public class ChatroomMessageListener implements org.jivesoftware.smack.MessageListener {
    @Override
    public void processMessage(Message message) {
        SenderIDExtension sender = message.getExtension(SenderIDExtension.ElementName, SenderIDExtension.NameSpace);
        boolean isMyMessage = sender != null && App.getUser_2() != null && App.getUser_2().getUsr_id().equals(sender.getValue());
        IMUtils.dealWithMsg(message, isMyMessage, true);
    }
}
