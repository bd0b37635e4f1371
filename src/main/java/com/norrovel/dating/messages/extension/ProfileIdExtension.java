/*
 * Smack extension that wraps one string value as the text of a profileId element.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class ProfileIdExtension implements ExtensionElement{
    public static String ElementName = "profileId";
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
        // No xmlns attribute is written here, so the element takes the default namespace in scope
        // where it is embedded, even though getNamespace reports jabber:client.
        return "<" + ElementName + ">"
                + value
                + "</" + ElementName + ">";
    }
}
