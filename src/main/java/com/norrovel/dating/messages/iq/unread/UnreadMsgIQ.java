package com.norrovel.dating.messages.iq.unread;

import com.norrovel.dating.messages.bean.db.MSMsg;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the archive for the messages to me that I have not read: {@code <unread xmlns='urn:xmpp:archive'/>}.
 * The reply (read by UnreadMsgProvider) holds them.
 */
public class UnreadMsgIQ extends IQ {
    public static String ElementName = "unread";

    public static String NameSpace = "urn:xmpp:archive";

    private List<MSMsg> list = new ArrayList<>();

    public UnreadMsgIQ() {
        super(ElementName, NameSpace);
    }

    public List<MSMsg> getList() {
        return list;
    }

    public void setList(List<MSMsg> list) {
        this.list = list;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
