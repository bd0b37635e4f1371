/*
 * Smack extension that serializes message metadata into an x element in the jabber:x:event
 * namespace. Callers fill the fields through setters before sending, and toXML picks one of two
 * shapes: an image block plus the client id when link is non-empty, otherwise the client id alone.
 */
package com.norrovel.dating.messages.extension;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;

public class AppMessageInfoExtension implements ExtensionElement {
    public static String ElementName = "x";
    public static String NameSpace = "jabber:x:event";

    /**
     * In the image shape width becomes ix and high becomes iy; ints never set serialize as 0.
     */
    private int width;
    private String link;
    private int lifetime;
    private int high;
    private String appMessageId;
    private String mail_title;
    private String subtype;

    @Override
    public String getElementName() {
        return ElementName;
    }
    @Override
    public String getNamespace() {
        return NameSpace;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }
    public String getAppMessageId() {
        return appMessageId;
    }

    public void setAppMessageId(String appMessageId) {
        this.appMessageId = appMessageId;
    }

    public String getMail_title() {
        return mail_title;
    }

    public void setMail_title(String mail_title) {
        this.mail_title = mail_title;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    @Override
    public CharSequence toXML(String s) {
        // TextUtils.isEmpty treats null and "" alike, so either one yields the id-only shape, and
        // lifetime, width and high are dropped.
        if(TextUtils.isEmpty(link)){
            return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                    + "<clientid ><androidxmppid>" + appMessageId + "</androidxmppid></clientid>" + "</" + ElementName + ">";
        }else {
            // Example: link a&b, lifetime 30, high 200 and width 100 give
            // <image><link>a&amp;b</link><lifetime>30</lifetime><iy>200</iy><ix>100</ix></image>,
            // because htmlEncode turns the ampersand into an entity.
            return "<" + ElementName + " xmlns=\"" + NameSpace + "\">"
                    + "<image>"
                    + "<link>" + TextUtils.htmlEncode(link) + "</link>"
                    + "<lifetime>" + lifetime + "</lifetime>"
                    + "<iy>" + high + "</iy>"
                    + "<ix>" + width + "</ix>" + "</image>" + "<clientid><androidxmppid>" + appMessageId + "</androidxmppid></clientid>" + "</" + ElementName
                    + ">";
        }
    }
}
