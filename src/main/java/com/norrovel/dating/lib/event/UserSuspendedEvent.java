package com.norrovel.dating.lib.event;

/** The user's account was suspended (1) or restored (0). */
public class UserSuspendedEvent implements BaseEvent {
    public int userSuspended;
}
