/*
 * Turns an OPEMessage into the UIMessage subclass that renders it, choosing by the message's type
 * string. The type is compared without case against each MSMessageType value in a fixed order, and
 * the first match wins. A null message, a null type or an unmatched type all give an
 * UnknownMessage, so the caller always gets a non-null result.
 */
package com.norrovel.dating.messages.message.msg;

import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageType;

/**
 * Message factory class
 */
public class UIMessageFactory {

    /**
     * Only static use; no instances.
     */
    private UIMessageFactory() {
    }

    public static UIMessage getMessage(OPEMessage muaChatMessage) {
        if (muaChatMessage == null) {
            // The UnknownMessage here wraps null, so later calls that read the message need a
            // non-null OPEMessage.
            return new UnknownMessage(muaChatMessage);
        } else if (MSMessageType.CHAT.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new TextMessage(muaChatMessage);
        } else if (MSMessageType.IMAGE.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new ImageMessage(muaChatMessage);
        } else if (MSMessageType.WINK.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new WinkMessage(muaChatMessage);
        } else if (MSMessageType.EMAIL.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new EmailMessage(muaChatMessage);
        } else if (MSMessageType.MATCH_SUCCESS.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new MatchMessage(muaChatMessage);
        } else if (MSMessageType.ALBUM_REQUEST.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new RequestPrivatePhotoMessage(muaChatMessage);
        } else if (MSMessageType.ALBUM_ACCEPT.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new AcceptPrivatePhotoMessage(muaChatMessage);
        } else if (MSMessageType.SYSINFO.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new SystemMessage(muaChatMessage);
        } else if (MSMessageType.RETRACTED.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new RecallMessage(muaChatMessage);
        } else if (MSMessageType.WEEKLY_REPORT.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new WeeklyMessage(muaChatMessage);
        } else if (MSMessageType.GIVE_BOOST.value().equalsIgnoreCase(muaChatMessage.getType())) {
            return new BoostMessage(muaChatMessage);
        }
        // Fallback for types with no case above; equalsIgnoreCase returns false for a null type,
        // so such messages end here too.
        return new UnknownMessage(muaChatMessage);
    }

}
