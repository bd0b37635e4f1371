/*
 * Stores the text of the current element in a ProfileIdExtension in one nextText() call.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.ProfileIdExtension;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProfileIdProvider extends ExtensionElementProvider<ProfileIdExtension> {

    @Override
    public ProfileIdExtension parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        ProfileIdExtension profileIdExtension = new ProfileIdExtension();
        // Requires the parser on a start tag and leaves it on the matching end tag; child elements
        // inside make it throw.
        String text = parser.nextText();
        profileIdExtension.setValue(text);
        return profileIdExtension;
    }
}
