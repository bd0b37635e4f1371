package com.norrovel.dating.messages.listener;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.extension.RetractExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.util.IMUtils;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * One-to-one chat messages (and recalls) from the connection: a message I sent comes back from the
 * server as its acknowledgement (with the server's id); any other is a new message.
 */
public class MessageListener implements StanzaListener, StanzaFilter {
    @Override
    public boolean accept(Stanza stanza) {
        if (!(stanza instanceof Message) || ((Message) stanza).getType() == Message.Type.groupchat) {
            return false;
        }
        return ((Message) stanza).getBody() != null || stanza.getExtension(RetractExtension.NameSpace) != null;
    }

    @Override
    public void processStanza(Stanza stanza) {
        SenderIDExtension sender = stanza.getExtension(SenderIDExtension.ElementName, SenderIDExtension.NameSpace);
        boolean isMyMessage = sender != null && App.getUser_2() != null && App.getUser_2().getUsr_id().equals(sender.getValue());
        IMUtils.dealWithMsg((Message) stanza, isMyMessage, false);
    }
}
