package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** An uploaded photo, and whether a moment made of it may be posted ("1"). */
public class PicturesBean extends BaseBean implements Serializable {
    private PictureBean picture;
    private String posted_enable;

    public PictureBean getPicture() {
        return picture;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public String getPosted_enable() {
        return posted_enable;
    }
}
