package com.norrovel.dating.lib.event;

/**
 * Photos imported from Instagram or Facebook were uploaded; code is the album type.
 */
public class PhotoUploadSuccessWithInsAndFbEvent {
    public int code;
}
