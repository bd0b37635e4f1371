package com.norrovel.dating.lib.event;

/** A text of the user's profile was saved: which one, and its text. */
public class ProfileBasicEvent implements BaseEvent {
    public enum ProfileBasicEnum {FirstIdeas, Experience}

    private final ProfileBasicEnum basicenum;
    private final String message;

    public ProfileBasicEvent(ProfileBasicEnum basicenum, String message) {
        this.basicenum = basicenum;
        this.message = message;
    }

    public ProfileBasicEnum getBasicenum() {
        return basicenum;
    }

    public String getMessage() {
        return message;
    }
}
