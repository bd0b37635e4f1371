/*
 * A comment in the form the blog lists hold it. It is Serializable, so it can travel in an Intent
 * or Bundle. DetailsActivity builds one after each successful send and posts it in a
 * BlogCommentListEvent.
 */
package com.norrovel.dating.blog.model;

import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;

import java.io.Serializable;

/** A comment under a blog post. */
public class BlogCommentBean implements Serializable {
    private String blog_id;
    /**
     * An int, unlike BlogMessageBean's string comment_id; the sender parses one into the other.
     */
    private int message_id;
    /**
     * The answered member's username, or null for a comment on the post.
     */
    private String reply_to;
    private String text;
    private BlogUserItemBean user_item;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BlogUserItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(BlogUserItemBean user_item) {
        this.user_item = user_item;
    }
}
