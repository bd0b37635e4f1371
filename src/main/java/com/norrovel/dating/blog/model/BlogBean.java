/*
 * One post as list rows use it, extending BlogTopicBean with vote and comment counts, its comment
 * list and a Bitmap held only in memory. blogPost and blogComment answer with this type, and
 * DetailsActivity reads only the inherited comment_id from that answer.
 */
package com.norrovel.dating.blog.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** One post of the blog list, with its latest comments; also the answer to a blog post. */
public class BlogBean extends BlogTopicBean {
    public int vote_cnt;
    public int comments;
    public int can_cmment;
    public String posted_enable;
    /** The picture just sent, shown until the list is loaded again. */
    @JSONField(serialize = false, deserialize = false)
    public Bitmap bitmap;
    private List<BlogCommentBean> comment_list;

    public String getAuthor_id() {
        return author_id;
    }

    public String getBlog_pic() {
        return blog_pic;
    }

    public void setBlog_pic(String blog_pic) {
        this.blog_pic = blog_pic;
    }

    public int getVote_cnt() {
        return vote_cnt;
    }

    public void setVote_cnt(int vote_cnt) {
        this.vote_cnt = vote_cnt;
    }

    /**
     * Stores into the inherited int voted: true becomes 1 and false becomes 0.
     */
    public void setVoted(boolean voted) {
        this.voted = voted ? 1 : 0;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * Reads the inherited commented flag, which DetailsActivity sets to true after the member
     * comments on the details page.
     */
    public boolean getCommented() {
        return commented;
    }

    public void setCan_cmment(int can_cmment) {
        this.can_cmment = can_cmment;
    }

    public String getPosted_enable() {
        return posted_enable;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<BlogCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<BlogCommentBean> comment_list) {
        this.comment_list = comment_list;
    }
}
