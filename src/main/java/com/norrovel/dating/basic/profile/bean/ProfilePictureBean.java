/*
 * Describes one picture slot in an album view: the picture itself, its position, whether tapping
 * it opens a large view, a count of further photos, and four switches that each choose a kind of
 * fill or placeholder. Views read the flags through the getters, and each flag changes only when
 * its setter is called.
 */
package com.norrovel.dating.basic.profile.bean;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;

/**
 * Album 内容
 */
public class ProfilePictureBean extends BaseBean {

    private PictureBean pictureBean;
    private int currentPicturePosition; //当前照片的位置
    /**
     * This is the only flag that starts true; every fill flag and the count start at false or 0
     * until they are set.
     */
    private boolean pictureClickEnable = true; //大图可以点击开关

    /**
     * These four flags are stored separately, and nothing in this class keeps more than one of
     * them from being true at the same time.
     */
    private boolean fillWithPhotoEnable;
    private boolean fillWithPrivatePhotoEnable;
    private boolean fillWithUpgradePhotoEnable;
    private boolean fillWithUploadPhotoEnable;

    private int morePhotoSize; //更多照片数

    /**
     * Creates an empty PictureBean on first read and keeps it, so this getter never returns null.
     * Changes made to the returned object therefore stay on this bean, and setPictureBean(null)
     * makes the next read create a fresh one.
     */
    public PictureBean getPictureBean() {
        if (pictureBean == null){
            pictureBean = new PictureBean();
        }
        return pictureBean;
    }

    public void setPictureBean(PictureBean pictureBean) {
        this.pictureBean = pictureBean;
    }

    public int getCurrentPicturePosition() {
        return currentPicturePosition;
    }

    public void setCurrentPicturePosition(int currentPicturePosition) {
        this.currentPicturePosition = currentPicturePosition;
    }

    public boolean isPictureClickEnable() {
        return pictureClickEnable;
    }

    public void setPictureClickEnable(boolean pictureClickEnable) {
        this.pictureClickEnable = pictureClickEnable;
    }

    public boolean isFillWithPhotoEnable() {
        return fillWithPhotoEnable;
    }

    public void setFillWithPhotoEnable(boolean fillWithPhotoEnable) {
        this.fillWithPhotoEnable = fillWithPhotoEnable;
    }

    public boolean isFillWithPrivatePhotoEnable() {
        return fillWithPrivatePhotoEnable;
    }

    public void setFillWithPrivatePhotoEnable(boolean fillWithPrivatePhotoEnable) {
        this.fillWithPrivatePhotoEnable = fillWithPrivatePhotoEnable;
    }

    public boolean isFillWithUpgradePhotoEnable() {
        return fillWithUpgradePhotoEnable;
    }

    public void setFillWithUpgradePhotoEnable(boolean fillWithUpgradePhotoEnable) {
        this.fillWithUpgradePhotoEnable = fillWithUpgradePhotoEnable;
    }

    public boolean isFillWithUploadPhotoEnable() {
        return fillWithUploadPhotoEnable;
    }

    public void setFillWithUploadPhotoEnable(boolean fillWithUploadPhotoEnable) {
        this.fillWithUploadPhotoEnable = fillWithUploadPhotoEnable;
    }

    public int getMorePhotoSize() {
        return morePhotoSize;
    }

    public void setMorePhotoSize(int morePhotoSize) {
        this.morePhotoSize = morePhotoSize;
    }
}
