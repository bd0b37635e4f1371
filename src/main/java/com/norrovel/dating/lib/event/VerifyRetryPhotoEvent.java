package com.norrovel.dating.lib.event;

public class VerifyRetryPhotoEvent implements BaseEvent {
}

