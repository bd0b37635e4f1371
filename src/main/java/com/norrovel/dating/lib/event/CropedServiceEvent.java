package com.norrovel.dating.lib.event;

import android.net.Uri;

/** A picked or cropped photo handed on: the album type (code), its path or uri, and whether it is for a moment. */
public class CropedServiceEvent implements BaseEvent {
    public int code;
    public String imagePath;
    public Uri photoUri;
    public boolean isActivity;
}
