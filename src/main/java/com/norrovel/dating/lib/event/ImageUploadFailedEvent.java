package com.norrovel.dating.lib.event;

/** A photo upload failed. PHTOT_FROM tells which screen started the upload (1, 2 or 3). */
public class ImageUploadFailedEvent implements BaseEvent {
    public static int PHTOT_FROM;
}
