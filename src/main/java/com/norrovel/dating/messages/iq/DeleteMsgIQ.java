/*
 * Builds an archive-namespace history request that carries clear="1" for one contact and a
 * timepoint; call setTimepoint before the stanza is serialized.
 */
package com.norrovel.dating.messages.iq;

import org.jivesoftware.smack.packet.IQ;

public class DeleteMsgIQ extends IQ {

    public static String ElementName = "history";

    public static String NameSpace = "urn:xmpp:archive";

    private String contact = "";

    private String userID = "";

    private String timepoint = "";

    public DeleteMsgIQ(String contact) {
        super(ElementName, NameSpace);
        this.userID = contact;
        this.contact = contact+ "@chat";
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // A timepoint that was never set stays empty, which gives timepoint="".
        xml.append("  clear=\"1\"  contact=\"" + contact + "\"" + " timepoint=\"" + getTimepoint() + "\"");
        xml.rightAngleBracket();
        return xml;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTimepoint() {
        return timepoint;
    }

    public void setTimepoint(String timepoint) {
        this.timepoint = timepoint;
    }
}
