package com.norrovel.dating.blog.interfaces;

/** The picture gallery's report, like and comment actions. */
public interface BlogsPictureListener {
    void reportPic();

    void likePic();

    void commentPic();
}
