/*
 * Smack extension that wraps one string value as the text of a messageid element in the
 * chat:extend:id namespace.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class MessageIDExtension implements ExtensionElement {
    public static String ElementName = "messageid";
    public static String NameSpace = "chat:extend:id";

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
        // Example: value 42 gives <messageid xmlns="chat:extend:id">42</messageid>; a value never
        // set prints as null.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + value
                + "</" + ElementName + ">";
    }
}
