/*
 * Stores the text of the current element in a ReceiverIDExtension, reading events until the first
 * end tag.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.ReceiverIDExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//ID解析器
public class ReceiverIDProvider extends ExtensionElementProvider<ReceiverIDExtension> {
    @Override
    public ReceiverIDExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {

        ReceiverIDExtension receiverIDExtension = new ReceiverIDExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // Events with no text are skipped; otherwise the latest text replaces the stored
            // value. For <e>42</e>, "42" is kept before the end tag ends the loop.
            if (parser.getText() != null) {
                receiverIDExtension.setValue(parser.getText());
            }
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return receiverIDExtension;
    }
}
