/*
 * Serves as a mutable record of one moment being published, which callers update in place field by
 * field. Setters store values as given, with no range checks and no rules on the order of status
 * changes.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** A moment being published (kept locally until it is up): its id, kind, text, photo and progress. */
public class MomentsStatusBean implements Serializable {
    private String id;
    /**
     * userId has a setter but no getter here; status, luxuryShow and progress below are the same,
     * so this class never reads them back.
     */
    private String userId;
    private int momentTag;
    private int status;
    private String luxuryCategory;
    private boolean luxuryShow;
    private int photoType;
    /**
     * A plain int with no bound enforced here; any limit is a rule for the callers.
     */
    private int progress;
    private String text;
    private String type;
    /**
     * The local path of the chosen picture, null until setImgPath is called.
     */
    private String imgPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLuxuryCategory() {
        return luxuryCategory;
    }

    public void setLuxuryCategory(String luxuryCategory) {
        this.luxuryCategory = luxuryCategory;
    }

    public void setLuxuryShow(boolean luxuryShow) {
        this.luxuryShow = luxuryShow;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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
