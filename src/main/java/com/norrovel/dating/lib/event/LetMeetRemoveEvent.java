package com.norrovel.dating.lib.event;

public class LetMeetRemoveEvent implements BaseEvent {
}

