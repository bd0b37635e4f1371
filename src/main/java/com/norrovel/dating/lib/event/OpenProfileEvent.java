package com.norrovel.dating.lib.event;

public class OpenProfileEvent implements BaseEvent {
}

