package com.norrovel.dating.lib.event;

/** The user's profile was opened (made visible) again. */
public class OpenProfileEvent implements BaseEvent {
}
