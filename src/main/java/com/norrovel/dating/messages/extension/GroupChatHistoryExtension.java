/*
 * Builds the MUC x element that asks for room history since a given date, formatting the date once
 * in the constructor.
 */
package com.norrovel.dating.messages.extension;

import com.norrovel.dating.lib.utils.TimeUtils;

import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;

public class GroupChatHistoryExtension implements ExtensionElement{
    public static String ElementName = "x";
    public static String NameSpace = "http://jabber.org/protocol/muc";

    private String since;

    public GroupChatHistoryExtension(Date since){
        // Formatting happens here, so later changes to the passed Date do not affect the output.
        this.since = TimeUtils.dateToString(since);
    }

    @Override
    public String getNamespace() {
        return NameSpace;
    }

    @Override
    public String getElementName() {
        return ElementName;
    }

    @Override
    public CharSequence toXML(String s) {
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + "<history since='" + since + "'/>"
                + "</" + ElementName + ">";
    }
}
