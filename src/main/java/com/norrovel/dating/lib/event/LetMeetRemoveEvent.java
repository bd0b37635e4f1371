package com.norrovel.dating.lib.event;

/** A member should leave the spark lists (liked, passed, blocked). */
public class LetMeetRemoveEvent implements BaseEvent {
    public String user_id;

    public LetMeetRemoveEvent(String userId) {
        this.user_id = userId;
    }
}
