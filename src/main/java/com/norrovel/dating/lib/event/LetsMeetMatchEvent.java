package com.norrovel.dating.lib.event;

/** Liking a member made a match. */
public class LetsMeetMatchEvent implements BaseEvent {
    public String user_id;

    public LetsMeetMatchEvent(String user_id) {
        this.user_id = user_id;
    }
}
