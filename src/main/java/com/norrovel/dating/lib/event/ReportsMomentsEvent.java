package com.norrovel.dating.lib.event;

public class ReportsMomentsEvent implements BaseEvent {
}

