/*
 * One comment row on the details page, taken from get_blog_details' message_list or built locally
 * after a send. A reply fills both reply_to (the username) and reply_to_id (the user id); a
 * comment on the post leaves both null.
 */
package com.norrovel.dating.blog.model;

import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;

import java.io.Serializable;

/** A comment as the details page lists it, with whom it answers. */
public class BlogMessageBean implements Serializable {
    /**
     * Public and set directly; a locally built comment gets the current member's id here.
     */
    public String author_id;
    private String comment_id;
    private String reply_to;
    private String reply_to_id;
    private String text;
    /**
     * Not filled on a locally built comment, where only user_item is set.
     */
    private PictureBean user_pic;
    private BlogUserItemBean user_item;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public String getReply_to_id() {
        return reply_to_id;
    }

    public void setReply_to_id(String reply_to_id) {
        this.reply_to_id = reply_to_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PictureBean getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(PictureBean user_pic) {
        this.user_pic = user_pic;
    }

    public BlogUserItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(BlogUserItemBean user_item) {
        this.user_item = user_item;
    }
}
