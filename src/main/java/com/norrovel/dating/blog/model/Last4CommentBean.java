package com.norrovel.dating.blog.model;

import java.util.List;

/** A post's comments after one was deleted, posted as an event to the lists. */
public class Last4CommentBean {
    private String blog_id;
    private List<BlogCommentBean> blogCommentBeans;
    private boolean commented;

    public String getBlog_id() {
        return blog_id;
    }

    public List<BlogCommentBean> getBlogCommentBeans() {
        return blogCommentBeans;
    }

    public boolean isCommented() {
        return commented;
    }
}
