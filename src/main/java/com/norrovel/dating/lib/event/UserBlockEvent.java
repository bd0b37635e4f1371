package com.norrovel.dating.lib.event;

public class UserBlockEvent implements BaseEvent {
}

