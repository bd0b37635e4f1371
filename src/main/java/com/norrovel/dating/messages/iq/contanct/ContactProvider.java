/*
 * Parses a contact reply into a ContactResultIQ whose list holds one MSUser per contactitem, each
 * with its last message attached. An outer pull loop walks events until the closing contact tag.
 * It creates the list at <contact> and a user at <contactitem>, and stores the user at
 * </contactitem>. A nested loop reads a whole <message> element before the outer loop resumes. A
 * contactitem must open before its id or message, since both write into the current user.
 */
package com.norrovel.dating.messages.iq.contanct;

import android.text.TextUtils;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.util.DateFormatUtils;
import com.norrovel.dating.messages.util.IMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContactProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        ContactResultIQ contactResultIQ = new ContactResultIQ();
        String tagName = null;
        int eventType = parser.getEventType();
        boolean isEndDocument = false;
        List<MSUser> list = null;
        MSUser msUser = null;
        MSMsg msmsg = null;
        // The loop begins at the parser's current event and stops on </contact> without calling
        // next, which leaves the parser on that end tag.
        while (!isEndDocument) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("contact".equals(tagName)) {
                        // Each <contact> start replaces the list, so only items after the last
                        // such tag are kept.
                        list = new ArrayList<>();
                    } else if ("contactitem".equals(tagName)) {
                        msUser = new MSUser();
                    } else if ("id".equals(tagName)) {
                        // The nested loop consumes the message's children, so only an id directly
                        // under contactitem reaches this branch and sets the user id.
                        msUser.setUserid(parser.nextText());
                    } else if ("message".equals(tagName)) {
                        // The last message of a contact is read here up to its closing tag
                        msmsg = new MSMsg();
                        // Runs until </message>, where an empty type defaults to CHAT and the
                        // message becomes the user's last service message; each child's text is
                        // read with nextText.
                        while (true) {
                            eventType = parser.next();
                            tagName = parser.getName();
                            if (eventType == XmlPullParser.END_TAG && "message".equals(tagName)) {
                                if (TextUtils.isEmpty(msmsg.getType())) {
                                    msmsg.setType(MSMessageType.CHAT.value());
                                }
                                msUser.setLastServiceMsg(msmsg);
                                break;
                            } else if (eventType == XmlPullParser.START_TAG) {
                                if ("time".equals(tagName)) {
                                    msmsg.setTime(DateFormatUtils.stringToDateLocal(parser.nextText()));
                                } else if ("body".equals(tagName)) {
                                    msmsg.setBody(parser.nextText());
                                } else if ("id".equals(tagName)) {
                                    msmsg.setMessageId(parser.nextText());
                                } else if ("sender".equals(tagName)) {
                                    msmsg.setSenderRealUserName(parser.nextText());
                                } else if ("senderid".equals(tagName)) {
                                    msmsg.setSenderId(parser.nextText());
                                } else if ("receiverid".equals(tagName)) {
                                    msmsg.setReceiverId(parser.nextText());
                                } else if ("type".equals(tagName)) {
                                    String type = parser.nextText();
                                    // Once the message type holds one of the listed special
                                    // values, a later <type> does not replace it, so a special
                                    // type set by an earlier tag survives a plain one that
                                    // follows; a <type> whose own text is the SYSINFO value is
                                    // never stored.
                                    if (!MSMessageType.RETRACTED.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.WINK_OF_GUEST.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.MATCH_SUCCESS.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.ALBUM_REQUEST.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.ALBUM_ACCEPT.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.FEEDBACK_SUGGESTION.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.FEEDBACK_QESTION_OR_ERROR.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.INVITE_MESSAGE.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.ALBUM_REQUEST_DENY.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.WINK_BEEN_DELETED.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.ADD_FREE_MEMBERSHIP.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.SYSINFO.value().equalsIgnoreCase(type) && !MSMessageType.WEEKLY_REPORT.value().equalsIgnoreCase(msmsg.getType()) && !MSMessageType.GIVE_BOOST.value().equalsIgnoreCase(msmsg.getType())) {
                                        msmsg.setType(type);
                                    }
                                } else if ("subtype".equals(tagName)) {
                                    String type = parser.nextText();
                                    // Subtype replaces any type except RETRACTED, so type chat
                                    // followed by subtype X ends as X.
                                    if (!MSMessageType.RETRACTED.value().equalsIgnoreCase(msmsg.getType())) {
                                        msmsg.setType(type);
                                    }
                                } else if ("androidxmppid".equals(tagName)) {
                                    msmsg.setAppmessageId(parser.nextText());
                                } else if ("mail_title".equals(tagName)) {
                                    msmsg.setEmailTitle(parser.nextText());
                                } else if ("ix".equals(tagName)) {
                                    msmsg.setIx(IMUtils.getImageXY(parser.nextText()));
                                    msmsg.setIx(msmsg.getIx());
                                } else if ("iy".equals(tagName)) {
                                    msmsg.setIy(IMUtils.getImageXY(parser.nextText()));
                                    msmsg.setIy(msmsg.getIy());
                                } else if ("retracted".equals(tagName)) {
                                    // Retracted wins in either order: read after type it overrides
                                    // it, and read before it blocks later type and subtype tags.
                                    msmsg.setType(MSMessageType.RETRACTED.value());
                                } else if ("link".equals(tagName)) {
                                    // The link gets ?w=720 appended, so a/b.jpg is stored as
                                    // a/b.jpg?w=720.
                                    msmsg.setUrl(parser.nextText() + "?w=720");
                                } else if ("msgid".equals(tagName)) {
                                    msmsg.setEmailId(parser.nextText());
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("contactitem".equals(tagName)) {
                        // Items with an empty user id are dropped instead of added.
                        if (!TextUtils.isEmpty(msUser.getUserid())) {
                            list.add(msUser);
                        }
                        msUser = null;
                    } else if ("contact".equals(tagName)) {
                        isEndDocument = true;
                    }
                    break;
            }
            if (!isEndDocument) {
                // After the nested loop, this moves past </message> to the next event.
                eventType = parser.next();
            }
        }
        // The list is null when no <contact> start tag was seen.
        contactResultIQ.setList(list);
        return contactResultIQ;
    }
}
