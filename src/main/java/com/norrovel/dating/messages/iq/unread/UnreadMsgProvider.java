package com.norrovel.dating.messages.iq.unread;

import android.text.TextUtils;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.util.DateFormatUtils;
import com.norrovel.dating.messages.util.IMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the archive's unread messages: {@code <unread><message><id/><time/><body/>...</message>...</unread>}. */
public class UnreadMsgProvider extends IQProvider<UnreadMsgIQ> {
    @Override
    public UnreadMsgIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        List<MSMsg> list = new ArrayList<>();
        MSMsg msg = null;
        while (true) {
            int eventType = parser.next();
            String name = parser.getName();
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            } else if (eventType == XmlPullParser.END_TAG && "message".equals(name)) {
                if (TextUtils.isEmpty(msg.getType())) {
                    msg.setType(MSMessageType.CHAT.value());
                }
                list.add(msg);
            } else if (eventType == XmlPullParser.START_TAG && "message".equals(name)) {
                msg = new MSMsg();
            } else if (eventType == XmlPullParser.START_TAG && "retracted".equals(name)) {
                msg.setType(MSMessageType.RETRACTED.value());
            } else if (eventType == XmlPullParser.START_TAG && msg != null) {
                String text = parser.nextText();
                if ("id".equals(name)) {
                    msg.setMessageId(text);
                } else if ("time".equals(name)) {
                    msg.setTime(DateFormatUtils.stringToDateLocal(text));
                } else if ("body".equals(name)) {
                    msg.setBody(text);
                } else if ("senderid".equals(name)) {
                    msg.setSenderId(text);
                } else if ("receiverid".equals(name)) {
                    msg.setReceiverId(text);
                } else if (("type".equals(name) || "subtype".equals(name)) && !MSMessageType.RETRACTED.value().equals(msg.getType())) {
                    msg.setType(text);
                } else if ("androidxmppid".equals(name)) {
                    msg.setAppmessageId(text);
                } else if ("mail_title".equals(name)) {
                    msg.setEmailTitle(text);
                } else if ("ix".equals(name)) {
                    msg.setIx(IMUtils.getImageXY(text));
                } else if ("iy".equals(name)) {
                    msg.setIy(IMUtils.getImageXY(text));
                } else if ("link".equals(name)) {
                    msg.setUrl(text + "?w=720");
                } else if ("msgid".equals(name)) {
                    msg.setEmailId(text);
                }
            }
        }
        UnreadMsgIQ iq = new UnreadMsgIQ();
        iq.setList(list);
        return iq;
    }
}
