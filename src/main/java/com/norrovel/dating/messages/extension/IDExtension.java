/*
 * Smack extension that wraps a single string value as the text of a msgid element in the
 * urn:xmpp:archive namespace.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class IDExtension implements ExtensionElement {
    public static String ElementName = "msgid";
    public static String NameSpace = "urn:xmpp:archive";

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
        // Example: value abc serializes to <msgid xmlns="urn:xmpp:archive">abc</msgid>, with value
        // written verbatim.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + value
                + "</" + ElementName + ">";
    }
}
