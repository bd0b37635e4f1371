/*
 * Holds one blog's header and its owner. Title and description are public and also have accessors,
 * while picture and user_item have getters only.
 */
package com.norrovel.dating.lib.bean.blog;

import com.norrovel.dating.lib.bean.PictureBean;
import java.io.Serializable;

/** A member's blog header: title, description, picture and the owner. */
public class BlogInfoBean implements Serializable {
    public String blog_title;
    public String blog_descr;
    /**
     * picture and user_item have no setters, so they stay null unless deserialization fills them.
     */
    private PictureBean picture;
    private BlogUserItemBean user_item;

    public String getBlog_title() {
        return blog_title;
    }

    public void setBlog_title(String blog_title) {
        this.blog_title = blog_title;
    }

    public String getBlog_descr() {
        return blog_descr;
    }

    public void setBlog_descr(String blog_descr) {
        this.blog_descr = blog_descr;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public BlogUserItemBean getUser_item() {
        return user_item;
    }
}
