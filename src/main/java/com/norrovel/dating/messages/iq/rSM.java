package com.norrovel.dating.messages.iq;

import org.jivesoftware.smack.packet.Stanza;

/** A stream management ack request (XEP-0198 {@code <r/>}): the server answers with how many stanzas it has handled. */
public class rSM extends Stanza {
    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return "<r xmlns='urn:xmpp:sm:3'/>";
    }

    @Override
    public String toString() {
        return toXML(null).toString();
    }
}
