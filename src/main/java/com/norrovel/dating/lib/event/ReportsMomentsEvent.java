package com.norrovel.dating.lib.event;

/** A reported moment was removed. */
public class ReportsMomentsEvent implements BaseEvent {
    public String momentsId;

    public ReportsMomentsEvent(String momentsId) {
        this.momentsId = momentsId;
    }
}
