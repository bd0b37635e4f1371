package com.norrovel.dating.lib.event;

public class FbAndInsImageEvent implements BaseEvent {
}

