package com.norrovel.dating.lib.event;

public class LogoutEvent implements BaseEvent {
}

