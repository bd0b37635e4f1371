package com.norrovel.dating.lib.event;

public class ImageClipEvent implements BaseEvent {
}

