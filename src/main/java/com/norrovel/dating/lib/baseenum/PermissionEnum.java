package com.norrovel.dating.lib.baseenum;

/** Which kind of permission is asked for (picks the explanation shown first). */
public enum PermissionEnum {
    NONE, PHOTO, LOCATION, CAMERA, VIDEO, PHONE
}
