package com.norrovel.dating.messages.extension;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * The server's note that a picture a member received is of low quality:
 * <notify_low_quality xmlns="jabber:client"><link/><ix/><iy/></notify_low_quality>.
 */
public class ReceiverQualityExtension implements ExtensionElement {
    public static String ElementName = "notify_low_quality";
    public static String NameSpace = "jabber:client";

    private String link;
    private int width;
    private int height;

    @Override
    public String getElementName() {
        return ElementName;
    }

    @Override
    public String getNamespace() {
        return NameSpace;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public CharSequence toXML(String s) {
        return "<" + ElementName + " xmlns=\"" + NameSpace + "\"><link>" + link + "</link><ix>" + width + "</ix><iy>" + height
                + "</iy></" + ElementName + ">";
    }
}
