/*
 * Builds a DelayTimestampExtension from the stamp attribute of the element the parser is on at
 * entry. It then steps forward, letting a nested delay start tag replace the value, until the
 * first end tag.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.DelayTimestampExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DelayTimestampProvider extends ExtensionElementProvider<DelayTimestampExtension> {

    @Override
    public DelayTimestampExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        DelayTimestampExtension timestampExtension = new DelayTimestampExtension();
        // getAttributeValue gives null when the attribute is absent, so the stored value can be
        // null.
        timestampExtension.setValue(parser.getAttributeValue(null, "stamp"));

        boolean done = false;
        while (!done) {
            // The tag current at entry is read before the loop; here next() runs first. The first end tag of any
            // name ends the loop.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "delay".equals(parser.getName())) {
                String stamp = parser.getAttributeValue(null, "stamp");
                timestampExtension.setValue(stamp);
            }

            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return timestampExtension;
    }
}
