package com.norrovel.dating.lib.event;

/** The verification video was uploaded. */
public class UploadVideoSuccessEvent implements BaseEvent {
}
