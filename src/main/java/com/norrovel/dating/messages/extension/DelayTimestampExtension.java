/*
 * Smack extension that writes value as the text of a delay element in the urn:xmpp:delay
 * namespace.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class DelayTimestampExtension implements ExtensionElement {
    public static String ElementName = "delay";
    public static String NameSpace = "urn:xmpp:delay";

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
        // Value goes in verbatim between the tags; if it was never set, Java string concatenation
        // writes the four characters null.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + value
                + "</" + ElementName + ">";
    }
}
