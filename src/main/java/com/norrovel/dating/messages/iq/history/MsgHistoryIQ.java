/*
 * Builds a message history request for one user or group, limited to count messages and optionally
 * anchored at a timepoint.
 */
package com.norrovel.dating.messages.iq.history;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class MsgHistoryIQ extends IQ {
    public static String ElementName = "history";

    public static String NameSpace = "urn:xmpp:archive";

    private String contact;

    private String timepoint = "";

    private int mCount = 10;

    public MsgHistoryIQ(String userId, String time, int count, boolean isGroup) {
        super(ElementName, NameSpace);
        // The flag picks the suffix: id 7 becomes 7@groupchat for a group and 7@chat otherwise.
        if (isGroup) {
            this.contact = userId + "@groupchat";
        } else {
            this.contact = userId + "@chat";
        }
        this.timepoint = time;
        this.mCount = count;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        String ts = "";
        // An empty timepoint drops the attribute, so ("7", "", 20, false) gives contact='7@chat'
        // count='20'>.
        if (!TextUtils.isEmpty(timepoint)) {
            ts = " timepoint='" + timepoint + "'";
        }
        // The closing bracket is part of the appended text
        xml.append(" contact='" + contact + "' " + ts + " count='" + mCount + "'>");
        return xml;
    }
}
