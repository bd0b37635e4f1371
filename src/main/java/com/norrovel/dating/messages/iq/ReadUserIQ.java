/*
 * Builds the same unread request as ReadIQ, but keyed by contact, using the id given at
 * construction.
 */
package com.norrovel.dating.messages.iq;

import org.jivesoftware.smack.packet.IQ;

public class ReadUserIQ extends IQ {
    public static String ElementName = "unread";

    public static String NameSpace = "urn:xmpp:archive";

    private String userId;

    public ReadUserIQ(String userId) {
        super(ElementName, NameSpace);
        this.userId = userId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The id is written bare, without the @chat suffix that DeleteMsgIQ adds.
        xml.append(" contact" + "=\"" + userId + "\" ");
        xml.rightAngleBracket();
        return xml;
    }
}
