package com.norrovel.dating.lib.event;

/** The user's photos changed (deleted, reordered, made main). */
public class PhotoUpdateEvent implements BaseEvent {
}
