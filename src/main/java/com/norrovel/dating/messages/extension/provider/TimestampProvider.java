/*
 * Collects the text of the current element into a TimestampExtension and stops at the first end
 * tag.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.TimestampExtension;

import java.io.IOException;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//时间戳解析器
public class TimestampProvider extends ExtensionElementProvider<TimestampExtension> {
    @Override
    public TimestampExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {

        TimestampExtension timestampExtension = new TimestampExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (parser.getText() != null) {
                // The text is stored exactly as read, with no parsing into a number or date.
                timestampExtension.setValue(parser.getText());
            }
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return timestampExtension;
    }
}
