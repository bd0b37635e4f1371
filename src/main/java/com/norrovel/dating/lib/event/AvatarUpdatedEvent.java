package com.norrovel.dating.lib.event;

/** The main photo changed; isApproved tells whether it is already approved. */
public class AvatarUpdatedEvent implements BaseEvent {
    public boolean isApproved;

    public AvatarUpdatedEvent(boolean isApproved) {
        this.isApproved = isApproved;
    }
}
