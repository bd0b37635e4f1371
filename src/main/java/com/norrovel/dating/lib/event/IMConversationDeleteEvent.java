package com.norrovel.dating.lib.event;

/** The conversation with a member was deleted. */
public class IMConversationDeleteEvent implements BaseEvent {
    public final String userId;

    public IMConversationDeleteEvent(String userId) {
        this.userId = userId;
    }
}
