/*
 * Reads the text content of an element into an IDExtension by stepping with next() until the first
 * end tag.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.IDExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//ID解析器
public class IDExtensionProvider extends ExtensionElementProvider<IDExtension> {
    @Override
    public IDExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {

        IDExtension idExtension = new IDExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            // For <e>abc</e> entered on the start tag, next() gives TEXT "abc", which is stored,
            // then the end tag, which stops the loop; an empty element leaves the value unset.
            if (parser.getText() != null) {
                idExtension.setValue(parser.getText());
            }
            if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return idExtension;
    }
}
