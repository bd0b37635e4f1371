package com.norrovel.dating.lib.event;

public class ImageUploadFailedEvent implements BaseEvent {
}

