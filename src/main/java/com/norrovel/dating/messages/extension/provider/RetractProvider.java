/*
 * Reads the id attribute of a retract element into a RetractExtension. The parser advances to the
 * first end tag. null is returned when no usable id was found.
 */
package com.norrovel.dating.messages.extension.provider;

import android.text.TextUtils;

import com.norrovel.dating.messages.extension.RetractExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RetractProvider extends ExtensionElementProvider<RetractExtension>
{
    //解析扩展元素

    @Override
    public RetractExtension parse(XmlPullParser parser, int initialDepth)
        throws XmlPullParserException, IOException, SmackException
    {

        boolean done = false;
        String id = "";

        while (!done)
        {
            String name = parser.getName();

            // Checked on the current event before next(), so the retract start tag the parser is
            // on at entry is examined.
            if ("retract".equals(name))
            {
                id = parser.getAttributeValue("", "id");
            }

            int eventType = parser.next();

            if (eventType == XmlPullParser.END_TAG)
            {
                done = true;
            }
        }

        // TextUtils.isEmpty also counts null, so a missing id attribute gives null, not an
        // extension. With <retract id="m1"/>, the result is RetractExtension("m1", "").
        if(!TextUtils.isEmpty(id))
        {
            return new RetractExtension(id, "");
        }
        else{
            return null;
        }
    }
}
