/*
 * Fills a MessageTypeExtension from an ext-info element: the text of each type child is stored,
 * and other children are ignored. Parsing stops on the ext-info end tag. There is no catch, so
 * parser errors reach the caller.
 */
package com.norrovel.dating.messages.extension.provider;

import com.norrovel.dating.messages.extension.MessageTypeExtension;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageTypeProvider
        extends ExtensionElementProvider<MessageTypeExtension>
{
    //解析扩展元素

    @Override
    public MessageTypeExtension parse(XmlPullParser parser, int initialDepth) throws Exception {
        MessageTypeExtension messageTypeExtension = new MessageTypeExtension();
        boolean done = false;
        // Begins at the current event so that a type tag under the current position is not
        // skipped.
        int eventType = parser.getEventType();
        while (!done)
        {
            String name = parser.getName();
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    if ("type".equals(name))
                    {
                        // With several type children, the last one wins; nextText() leaves the
                        // parser on the child's end tag, which the next() below steps over.
                        messageTypeExtension.setType(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("ext-info".equals(name))
                    {
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            if (!done)
            {
                eventType = parser.next();
            }
        }
        return messageTypeExtension;
    }
}
