/*
 * Stores the text of the current element in a SenderIDExtension, moving with next() until any end
 * tag appears.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.SenderIDExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//ID解析器
public class SenderIDProvider extends ExtensionElementProvider<SenderIDExtension> {
    @Override
    public SenderIDExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {

        SenderIDExtension senderIDExtension = new SenderIDExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // The check keeps a non-text event from overwriting an earlier value; for an element
            // with no text the extension is returned without a value.
            if (parser.getText() != null) {
                senderIDExtension.setValue(parser.getText());
            }
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return senderIDExtension;
    }
}
