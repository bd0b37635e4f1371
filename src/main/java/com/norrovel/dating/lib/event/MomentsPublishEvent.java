package com.norrovel.dating.lib.event;

public class MomentsPublishEvent implements BaseEvent {
}

