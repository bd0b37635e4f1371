/*
 * Holds the contact list parsed by ContactProvider; the list stays null when the reply had no
 * contact start tag.
 */
package com.norrovel.dating.messages.iq.contanct;

import com.norrovel.dating.messages.bean.db.MSUser;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class ContactResultIQ extends IQ {
    public List<MSUser> list;

    public ContactResultIQ() {
        super(ContactIQ.ElementName, ContactIQ.NameSpace);
    }

    public List<MSUser> getList() {
        return list;
    }

    public void setList(List<MSUser> list) {
        this.list = list;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Written out only as a self-closing element that carries none of the list.
        xml.setEmptyElement();

        return xml;
    }
}
