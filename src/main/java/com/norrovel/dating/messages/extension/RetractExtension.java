/*
 * Smack extension for the urn:xmpp:message-retract:0 retract element, which names the message to
 * retract by id; an app-side message id travels alongside but is reachable only through its
 * getter.
 */
package com.norrovel.dating.messages.extension;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;

public class RetractExtension implements ExtensionElement {
    public static String ElementName = "retract";
    public static String NameSpace = "urn:xmpp:message-retract:0";

    private String id;
    private String appmessageId;

    public RetractExtension(String id,String appmessageId) {
        // TextUtils.isEmpty rejects both null and "", so once constructed the object always holds
        // a non-empty id.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("itemId must not be 'null'");
        }
        this.id = id;
        this.appmessageId = appmessageId;
    }

    public String getId() {
        return id;
    }

    public String getAppmessageId() {
        return appmessageId;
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
        // Self-closing element with id in single quotes, e.g. id m7 gives <retract id='m7'
        // xmlns="urn:xmpp:message-retract:0"/>.
        return "<retract id='"+id+"' xmlns=\"" + NameSpace + "\"/>";
    }
}
