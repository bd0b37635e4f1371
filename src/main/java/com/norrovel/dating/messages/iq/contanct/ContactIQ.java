/*
 * Builds a request for recent contacts from the archive namespace, asking for count entries and
 * optionally starting from a given message id.
 */
package com.norrovel.dating.messages.iq.contanct;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class ContactIQ extends IQ {
    public static String ElementName = "contact";

    public static String ID = "contact";

    public static String NameSpace = "urn:xmpp:archive";

    public static String fromIndex = "fromIndex";

    private int mCount = 10;

    private String messageid;

    public ContactIQ(String messageId, int count) {
        super(ElementName, NameSpace);
        this.messageid = messageId;
        this.mCount = count;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // A null or empty id omits fromIndex, so ContactIQ(null, 20) sends only recent='1'
        // count='20'.
        if (!TextUtils.isEmpty(messageid)) {
            xml.append(" " + fromIndex + "='" + messageid + "'");
        }
        xml.append(" recent='1'");
        xml.append(" count='" + mCount + "'");
        xml.rightAngleBracket();
        return xml;
    }

    @Override
    public String getStanzaId() {
        return ID;
    }
}
