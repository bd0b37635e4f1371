/*
 * Builds a request in the urn:xmpp:time namespace whose element holds tzo and utc children filled
 * from the setters.
 */
package com.norrovel.dating.messages.iq;

import org.jivesoftware.smack.packet.IQ;

public class TimeIQ extends IQ {
    public static String ElementName = "time";

    public static String NameSpace = "urn:xmpp:time";

    private String tzo = "";

    private String utc = "";

    public TimeIQ() {
        super(ElementName, NameSpace);
    }

    public String getTzo() {
        return tzo;
    }

    public void setTzo(String tzo) {
        this.tzo = tzo;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The opening tag is closed first so the children land inside it; unset values stay empty,
        // giving <tzo></tzo><utc></utc>.
        xml.rightAngleBracket();
        xml.append("<tzo>" + tzo + "</tzo>" + "<utc>" + utc + "</utc>");

        return xml;
    }
}
