/*
 * Fills a MessageIDExtension with the text of the current element, advancing until the first end
 * tag is reached.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.MessageIDExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//ID解析器
public class MessageIDProvider extends ExtensionElementProvider<MessageIDExtension> {
    @Override
    public MessageIDExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {

        MessageIDExtension messageIDExtension = new MessageIDExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // Each non-null text seen before that end tag overwrites the previous value, so the
            // extension keeps the last text event, or no value at all when the element is empty.
            if (parser.getText() != null) {
                messageIDExtension.setValue(parser.getText());
            }
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return messageIDExtension;
    }
}
