package com.norrovel.dating.messages.bean.db;

import com.norrovel.dating.lib.bean.PictureBean;

import java.util.List;

/** Pictures to page through in the gallery, and the one to open at. */
public class ImageMessageBean {
    private List<PictureBean> pictureBeans;
    private int position;

    public List<PictureBean> getPictureBeans() {
        return pictureBeans;
    }

    public void setPictureBeans(List<PictureBean> pictureBeans) {
        this.pictureBeans = pictureBeans;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
