package com.norrovel.dating.lib.event;

public class FbAndInsCloseActivityEvent implements BaseEvent {
}

