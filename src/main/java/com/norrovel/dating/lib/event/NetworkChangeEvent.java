package com.norrovel.dating.lib.event;

/** The network came up or went down. */
public class NetworkChangeEvent implements BaseEvent {
    public boolean networkAvailable;
}
