package com.norrovel.dating.lib.event;

/**
 * A notification about my moments/blogs is gone: type "0" names it by its notification id, any
 * other type by the moment comment it was about.
 */
public class MomentsNotificationDeleteEvent implements BaseEvent {
    public String activityId;
    public String type;

    public MomentsNotificationDeleteEvent(String activityId, String type) {
        this.activityId = activityId;
        this.type = type;
    }
}
