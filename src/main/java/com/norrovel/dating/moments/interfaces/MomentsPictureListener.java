package com.norrovel.dating.moments.interfaces;

/** The buttons under a moment's picture in the gallery. */
public interface MomentsPictureListener {
    void reportPic(boolean isBlock);

    void likePic();

    void commentPic();
}
