package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.MomentsStatusBean;

/** A moment to publish: its local id, album type, photo path, text, category and kind ("text" for text only). */
public class MomentsPublishEvent implements BaseEvent {
    public String momentsId;
    public int photoType;
    public String imagePath;
    public String about;
    public String luxuryCategory;
    public int momentTag;
    public String momentType;

    public MomentsPublishEvent(String momentsId, int photoType, String imagePath, String about, String luxuryCategory, int momentTag) {
        this.momentsId = momentsId;
        this.photoType = photoType;
        this.imagePath = imagePath;
        this.about = about;
        this.luxuryCategory = luxuryCategory;
        this.momentTag = momentTag;
    }

    /** A cached moment published again. */
    public MomentsPublishEvent(MomentsStatusBean status) {
        this(status.getId(), status.getPhotoType(), status.getImgPath(), status.getText(), status.getLuxuryCategory(), status.getMomentTag());
        this.momentType = status.getType();
    }
}
