package com.norrovel.dating.lib.event;

/** The user's location in the profile changed. */
public class UpdateLocationEvent implements BaseEvent {
}
