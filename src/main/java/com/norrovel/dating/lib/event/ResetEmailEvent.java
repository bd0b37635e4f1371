package com.norrovel.dating.lib.event;

/** The user's email address was changed. */
public class ResetEmailEvent implements BaseEvent {
}
