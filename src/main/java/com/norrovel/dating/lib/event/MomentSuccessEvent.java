package com.norrovel.dating.lib.event;

/** A moment kept locally (by its local id) is up, or was dropped: its cached entry goes. */
public class MomentSuccessEvent implements BaseEvent {
    private final String momentId;

    public MomentSuccessEvent(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
