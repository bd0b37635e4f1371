/*
 * Turns an app message-info extension element into an AppMessageInfoExtension. parse walks
 * pull-parser events from the current one and creates the result at the x start tag. It copies the
 * text of known child elements into the result and stops at the x end tag. Any exception is caught
 * and logged, and whatever was built so far is returned, which is null if no x start tag was
 * reached.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.AppMessageInfoExtension;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppMessageInfoProvider
        extends ExtensionElementProvider<AppMessageInfoExtension>
{
    //解析扩展元素

    @Override
    public AppMessageInfoExtension parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException
    {

        // Starts from the event the parser is already on, not from next(), so the opening x tag
        // present at entry reaches the switch.
        int eventType = parser.getEventType();
        AppMessageInfoExtension appMessageInfo = null;
        boolean done = false;

        try
        {
            while (!done)
            {
                // After nextText() the parser sits on the child's end tag, and the next() below
                // moves past it, so child end tags never reach the END_TAG case.
                String name = parser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        if ("x".equals(name))
                        {
                            appMessageInfo = new AppMessageInfoExtension();
                        }
                        else if ("link".equals(name))
                        {
                            appMessageInfo.setLink(parser.nextText());
                        }
                        else if ("lifetime".equals(name))
                        {
                            // lifetime, ix and iy must hold plain integers; text such as "12px" or
                            // an empty element throws NumberFormatException, which ends parsing
                            // through the catch below.
                            appMessageInfo.setLifetime(Integer.parseInt(parser.nextText()));
                        }
                        else if ("ix".equals(name))
                        {
                            appMessageInfo.setWidth(Integer.parseInt(parser.nextText()));
                        }
                        else if ("iy".equals(name))
                        {
                            appMessageInfo.setHigh(Integer.parseInt(parser.nextText()));
                        }
                        else if ("androidxmppid".equals(name))
                        {
                            appMessageInfo.setAppMessageId(parser.nextText());
                        } else if ("mail_title".equals(name)) {
                            appMessageInfo.setMail_title(parser.nextText());
                        } else if ("subtype".equals(name)) {
                            appMessageInfo.setSubtype(parser.nextText());
                        }else if ("type".equals(name)) {
                            appMessageInfo.setSubtype(parser.nextText());
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        if ("x".equals(name))
                        {
                            done = true;
                        }
                        break;
                    default:
                        break;
                }

                if (!done)
                {
                    // No advance once done, so the parser is left on the closing x tag.
                    eventType = parser.next();
                }
            }

        }
        catch(Exception e)
        {
            Logger.i(e.getMessage());
        }

        return appMessageInfo;
    }
}
