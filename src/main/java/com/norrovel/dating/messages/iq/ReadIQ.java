/*
 * Builds an unread request in the archive namespace that names one message through a messageid
 * attribute; set the id before sending.
 */
package com.norrovel.dating.messages.iq;

import org.jivesoftware.smack.packet.IQ;

public class ReadIQ extends IQ {
    public static String ElementName = "unread";

    public static String NameSpace = "urn:xmpp:archive";

    private String messageID;

    public ReadIQ() {
        super(ElementName, NameSpace);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // An id that was never set is appended as the text null by string concatenation.
        xml.append(" messageid=\"" + getMessageID() + "\"");
        xml.rightAngleBracket();
        return xml;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
