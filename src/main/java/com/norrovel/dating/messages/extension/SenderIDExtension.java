/*
 * Smack extension that wraps one string value as the text of a senderid element in the
 * jabber:client namespace.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class SenderIDExtension implements ExtensionElement{
    public static String ElementName = "senderid";
    public static String NameSpace = "jabber:client";

    private String value;
    @Override
    public String getElementName() {
        return ElementName;
    }

    @Override
    public String getNamespace() {
        return NameSpace;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public CharSequence toXML(String s) {
        // Example: value u2 gives <senderid xmlns="jabber:client">u2</senderid>; a value never set
        // prints as null.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + value
                + "</" + ElementName + ">";
    }
}
