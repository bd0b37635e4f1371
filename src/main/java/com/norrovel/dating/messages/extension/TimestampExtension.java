/*
 * Smack extension that wraps one string value as the text of a timestamp element in the
 * jabber:extend:event namespace.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class TimestampExtension implements ExtensionElement {
    public static String ElementName = "timestamp";
    public static String NameSpace = "jabber:extend:event";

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
        // Value is inserted verbatim, so its format is whatever the caller passed to setValue; a
        // value never set prints as null.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + value
                + "</" + ElementName + ">";
    }
}
