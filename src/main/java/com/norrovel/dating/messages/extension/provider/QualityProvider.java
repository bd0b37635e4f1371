/*
 * Reads a notify_low_quality element into a ReceiverQualityExtension. Link text is copied as is.
 * The ix and iy children are parsed as integers for width and height. The loop runs until the
 * notify_low_quality end tag. Any exception stops parsing silently.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.ReceiverQualityExtension;

import java.io.IOException;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QualityProvider extends ExtensionElementProvider<ReceiverQualityExtension> {

    @Override
    public ReceiverQualityExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        ReceiverQualityExtension mReceiverQualityExtension = new ReceiverQualityExtension();
        // Uses the current event first, so a child tag the parser already sits on is not missed.
        int eventType = parser.getEventType();
        boolean done = false;

        try {
            while (!done) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if ("link".equals(name)) {
                            mReceiverQualityExtension.setLink(parser.nextText());
                        } else if ("ix".equals(name)) {
                            // Non-numeric text throws NumberFormatException; the catch below drops
                            // it and leaves the fields read so far.
                            mReceiverQualityExtension.setWidth(Integer.parseInt(parser.nextText()));
                        } else if ("iy".equals(name)) {
                            mReceiverQualityExtension.setHeight(Integer.parseInt(parser.nextText()));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("notify_low_quality".equals(name)) {
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
        }

        // Never null: the object created at the top is returned even when parsing stopped early.
        return mReceiverQualityExtension;
    }
}
