/*
 * Smack extension that writes an ext-info element holding a caller-supplied type and a fixed
 * platform value. The type comes from the constructor or from setType, and the no-argument
 * constructor leaves it null until it is set.
 */
package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

public class MessageTypeExtension implements ExtensionElement {
    public static String ElementName = "ext-info";
    public static String NameSpace = "chat:xmpp:extend";
    /**
     * Constant written into every serialization whatever the type.
     */
    public static final String PLATFORM = "2";
    public MessageTypeExtension() {
    }

    public MessageTypeExtension(String type) {
        this.type = type;
    }

    private String type;
    @Override
    public String getElementName() {
        return ElementName;
    }

    @Override
    public String getNamespace() {
        return NameSpace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public CharSequence toXML(String s) {
        // Example: type text gives <type>text</type><platform>2</platform> inside ext-info.
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                + "<type>" + type + "</type>"
                + "<platform>" + PLATFORM + "</platform>"
                + "</" + ElementName + ">";
    }
}
