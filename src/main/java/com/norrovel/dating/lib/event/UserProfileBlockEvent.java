package com.norrovel.dating.lib.event;

public class UserProfileBlockEvent implements BaseEvent {
}

