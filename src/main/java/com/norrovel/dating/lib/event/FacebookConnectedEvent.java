package com.norrovel.dating.lib.event;

/** The Facebook account was connected or disconnected. */
public class FacebookConnectedEvent implements BaseEvent {
    public boolean isConnected;

    public FacebookConnectedEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
