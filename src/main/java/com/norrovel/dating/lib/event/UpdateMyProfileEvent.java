package com.norrovel.dating.lib.event;

/** A field of the user's own profile changed: its key (the question action) and new value. */
public class UpdateMyProfileEvent implements BaseEvent {
    public String action;
    public String content;

    public UpdateMyProfileEvent(String action, String content) {
        this.action = action;
        this.content = content;
    }
}
