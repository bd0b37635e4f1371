/*
 * Parses a history reply into a MsgHistoryIQResultIQ holding one MSMsg per <message>, in document
 * order. A single flat pull loop handles every field tag of the current message directly. It fills
 * the message created at <message> and adds it at </message>, and it stops on </history>. Any
 * exception during parsing is logged and swallowed. The result then keeps a list that was never
 * set, which its getter reports as empty.
 */
package com.norrovel.dating.messages.iq.history;

import android.text.TextUtils;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.util.DateFormatUtils;
import com.norrovel.dating.messages.util.IMUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MsgHistoryProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Created before the try, so a result is returned even when parsing fails.
        MsgHistoryIQResultIQ msgHistoryIQResultIQ = new MsgHistoryIQResultIQ();
        String tagName = null;
        int eventType = parser.getEventType();
        boolean isEndDocument = false;
        List<MSMsg> list = null;
        MSMsg msUser = null;
        try {
            // Starts from the parser's current event; on </history> it stops without advancing,
            // which leaves the parser on that end tag.
            while (!isEndDocument) {
                tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("history".equals(tagName)) {
                            // A repeated <history> start replaces the list and discards the
                            // messages before it.
                            list = new ArrayList<>();
                        } else if ("message".equals(tagName)) {
                            msUser = new MSMsg();
                        } else if ("id".equals(tagName)) {
                            // Field tags depend on an open message; one outside any message throws
                            // here, and the catch turns the whole reply into an empty result.
                            msUser.setMessageId(parser.nextText());
                        } else if ("senderid".equals(tagName)) {
                            msUser.setSenderId(parser.nextText());
                        } else if("androidxmppid".equals(tagName)){
                            msUser.setAppmessageId(parser.nextText());
                        }else if("mail_title".equals(tagName)){
                            msUser.setEmailTitle(parser.nextText());
                        } else if ("receiverid".equals(tagName)) {
                            msUser.setReceiverId(parser.nextText());
                        } else if ("time".equals(tagName)) {
                            msUser.setTime(DateFormatUtils.stringToDateLocal(parser.nextText()));
                        } else if ("ix".equals(tagName)) {
                            msUser.setIx(IMUtils.getImageXY(parser.nextText()));
                        } else if ("iy".equals(tagName)) {
                            msUser.setIy(IMUtils.getImageXY(parser.nextText()));
                        } else if ("link".equals(tagName)) {
                            // The link gets ?w=720 appended, so a/b.jpg becomes a/b.jpg?w=720.
                            msUser.setUrl(parser.nextText() + "?w=720");
                        } else if ("body".equals(tagName)) {
                            msUser.setBody(parser.nextText());
                        } else if ("type".equals(tagName)) {
                            String type = parser.nextText();
                            // A type already set to one of these special values is kept against a
                            // later <type>; otherwise the new text replaces it, so retracted read
                            // before type stays retracted.
                            if (!MSMessageType.RETRACTED.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.WINK_OF_GUEST.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.MATCH_SUCCESS.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.ALBUM_REQUEST.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.ALBUM_ACCEPT.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.FEEDBACK_SUGGESTION.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.FEEDBACK_QESTION_OR_ERROR.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.INVITE_MESSAGE.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.ALBUM_REQUEST_DENY.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.WINK_BEEN_DELETED.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.ADD_FREE_MEMBERSHIP.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.SYSINFO.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.WEEKLY_REPORT.value().equalsIgnoreCase(msUser.getType())&&
                                    !MSMessageType.GIVE_BOOST.value().equalsIgnoreCase(msUser.getType())
                                    ) {
                                msUser.setType(type);
                            }
                        } else if ("subtype".equals(tagName)) {
                            String type = parser.nextText();
                            // Subtype replaces any type except RETRACTED, so type chat followed by
                            // subtype X ends as X.
                            if (!MSMessageType.RETRACTED.value().equalsIgnoreCase(msUser.getType())){
                                msUser.setType(type);
                            }
                        }  else if ("retracted".equals(tagName)) {
                            // Read after type or subtype, retracted overrides them; read before
                            // them, it blocks them through the checks above.
                            msUser.setType(MSMessageType.RETRACTED.value());
                        }else if ("msgid".equals(tagName)) {
                            msUser.setEmailId(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("message".equals(tagName)) {
                            // A message with no type, subtype or retracted tag defaults to CHAT.
                            if(TextUtils.isEmpty(msUser.getType())){
                                msUser.setType(MSMessageType.CHAT.value());
                            }
                            list.add(msUser);
                            msUser = null;
                        } else if ("history".equals(tagName)) {
                            isEndDocument = true;
                        }
                        break;
                }
                if (!isEndDocument) {
                    eventType = parser.next();
                }
            }
            // Runs only when the loop ends normally; an exception skips it, so messages already
            // parsed are not returned.
            msgHistoryIQResultIQ.setList(list);
        }catch (Exception e){
            // Only the exception's message is logged, at info level.
            Logger.i(e.getMessage());
        }

        return msgHistoryIQResultIQ;
    }
}
