/*
 * Mutable holder for one pending moment. LocalCacheHeadView fills it from a publish event and
 * changes its status, and CachedMomentsAdapter reads its status, text and image path to draw the
 * row. Nothing here checks any value. The id must be non-null, because lookups by id call equals
 * on it.
 */
package com.norrovel.dating.moments.model;

/**
 * A moment kept in the list's header until it is up: its local id, kind ("text" or "photo"), text,
 * photo, and status (3 uploading, 1 failed).
 */
public class MomentsStatusBean {
    private String id;
    private String userId;
    private int momentTag;
    /**
     * A new bean holds status 0, which shows neither the progress bar (shown for 3) nor the retry
     * row (shown for 1).
     */
    private int status;
    private String luxuryCategory;
    private boolean isLuxuryShow;
    private int photoType;
    /**
     * progress has no setter in this class, so getProgress returns 0 for any bean built through
     * these setters.
     */
    private int progress;
    private String text;
    private String type;
    private String imgPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMomentTag() {
        return momentTag;
    }

    public void setMomentTag(int momentTag) {
        this.momentTag = momentTag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLuxuryCategory() {
        return luxuryCategory;
    }

    public void setLuxuryCategory(String luxuryCategory) {
        this.luxuryCategory = luxuryCategory;
    }

    public boolean getIsLuxuryShow() {
        return isLuxuryShow;
    }

    public void setIsLuxuryShow(boolean isLuxuryShow) {
        this.isLuxuryShow = isLuxuryShow;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
