package com.norrovel.dating.lib.event;

public class AvatarUpdatedEvent implements BaseEvent {
}

