/*
 * Carries the result of a photo upload in mostly public, mutable fields that default to zero,
 * null, false or -1. The constructors set only the pending flag and, optionally, the type, so
 * callers must assign every other field after construction. The one private flag starts false and
 * is reached only through its accessor pair.
 */
package com.norrovel.dating.lib.event;

import android.graphics.Bitmap;

import com.norrovel.dating.lib.bean.PicturesBean;

public class PhotoUploadSuccessEvent implements BaseEvent {

    public long requestCode = 0;
    public Bitmap cropedBitmap = null;
    public int code = 0;
    public PicturesBean picturesBean = null;
    public boolean needPending;//是否需要待审核字样
    public String uploadPhotoFrom = null;//来源
    /**
     * -1 marks the type as unset whenever the single-argument constructor is used.
     */
    public int type = -1;

    public String content;
    public String activityId;

    //===================uploadPhotoService===================
    private boolean uploadByUploadPhotoService = false;//是不是Service 上传的照片


    public PhotoUploadSuccessEvent(boolean needPending) {
        this.needPending = needPending;
    }

    public PhotoUploadSuccessEvent(boolean needPending, int type) {
        this.needPending = needPending;
        this.type = type;
    }


    public boolean isUploadByUploadPhotoService() {
        return uploadByUploadPhotoService;
    }

    public void setUploadByUploadPhotoService(boolean uploadByUploadPhotoService) {
        this.uploadByUploadPhotoService = uploadByUploadPhotoService;
    }
}
