package com.norrovel.dating.lib.event;

/** Closes the Facebook/Instagram import screens; ErrorCode tells why (0 done, 404.. failures). */
public class FbAndInsCloseActivityEvent implements BaseEvent {
    public int ErrorCode;

    public FbAndInsCloseActivityEvent(int errorCode) {
        this.ErrorCode = errorCode;
    }
}
