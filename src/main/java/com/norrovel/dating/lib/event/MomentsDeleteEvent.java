package com.norrovel.dating.lib.event;

/** The current member deleted the moment momentId. */
public class MomentsDeleteEvent implements BaseEvent {
    public String momentId;

    public MomentsDeleteEvent(String momentId) {
        this.momentId = momentId;
    }
}
