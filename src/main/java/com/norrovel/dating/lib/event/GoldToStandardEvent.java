package com.norrovel.dating.lib.event;

/** The user's premium ended: filters that need it no longer apply. */
public class GoldToStandardEvent implements BaseEvent {
}
