package com.norrovel.dating.lib.event;

/** The app went to the background. */
public class BackgroundEvent implements BaseEvent {
}
