/*
 * Carries the messages parsed by MsgHistoryProvider and serializes as an empty element.
 */
package com.norrovel.dating.messages.iq.history;

import com.norrovel.dating.messages.bean.db.MSMsg;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MsgHistoryIQResultIQ extends IQ {
    public static String ElementName = "history";

    public static String NameSpace = "urn:xmpp:archive";

    public List<MSMsg> list;

    public MsgHistoryIQResultIQ() {
        super(ElementName, NameSpace);
    }

    public List<MSMsg> getList() {
        // A null list yields a fresh empty list on each call, so callers never see null, but items
        // added to that list are not kept.
        if(list == null) return new ArrayList<>();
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
