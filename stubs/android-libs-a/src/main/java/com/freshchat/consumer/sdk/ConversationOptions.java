// Stand-in for the unavailable library Freshchat Android SDK (com.freshchat.consumer.sdk): written from app A's callers.
package com.freshchat.consumer.sdk;

import java.util.List;

public class ConversationOptions {
    List<String> tags;
    String filteredViewTitle;

    public ConversationOptions filterByTags(List<String> tags, String filteredViewTitle) {
        this.tags = tags;
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }
}
