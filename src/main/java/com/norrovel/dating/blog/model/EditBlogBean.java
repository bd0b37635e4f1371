/*
 * A plain holder for one post's fields: its id, a comment id, the date it was posted, an image
 * path, its text and its topic. Every field is a String with one getter and one setter. Being
 * Serializable, it can travel as an Intent or Bundle extra.
 */
package com.norrovel.dating.blog.model;

import java.io.Serializable;

/** The post handed to the publish page for editing. */
public class EditBlogBean implements Serializable {
    /**
     * Ids are kept as text, so nothing here checks that they are numbers or that they refer to an
     * existing post.
     */
    private String blog_id;
    private String comment_id;
    /**
     * The date stays the string it was set to; nothing here parses or formats it.
     */
    private String date_posted;
    private String imgPath;
    private String text;
    private String topic;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getDate_posted() {
        return date_posted;
    }

    public void setDate_posted(String date_posted) {
        this.date_posted = date_posted;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
