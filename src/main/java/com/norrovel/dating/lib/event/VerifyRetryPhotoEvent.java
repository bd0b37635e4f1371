package com.norrovel.dating.lib.event;

/** A new verification photo to preview: its path, whether it was taken with the camera and whether it is the verify photo. */
public class VerifyRetryPhotoEvent implements BaseEvent {
    public String photoPath;
    public boolean isCapturePhoto;
    public boolean isVeriryPhoto;
}
