package com.norrovel.dating.lib.event;

/** The user signed out. */
public class LogoutEvent implements BaseEvent {
}
