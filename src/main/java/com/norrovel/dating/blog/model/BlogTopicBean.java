/*
 * One blog post as get_blog_details returns it, with author, voters and comments. BlogBean extends
 * it for list rows and for the answers to a send. Its plain fields are public: DetailsActivity
 * reads message_list directly and sets commented through its setter. BaseBean supplies the common
 * answer fields.
 */
package com.norrovel.dating.blog.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;

import java.util.List;

/** One blog post as the details page shows it: text, picture, author, votes and counters. */
public class BlogTopicBean extends BaseBean {
    public String blog_id;
    /**
     * Read through getComment_id on a blog_post answer to identify the comment just created.
     */
    public String comment_id;
    public String author_id;
    public String topic;
    public String text;
    public String blog_pic;
    public String ix;
    public String iy;
    public String date_posted;
    public String imgPath;
    /**
     * An int, not a boolean: BlogBean.setVoted stores 1 or 0 here.
     */
    public int voted;
    public int views;
    /**
     * Set to true locally after the member comments on the details page, before any reload.
     */
    public boolean commented;
    private BlogUserItemBean user_item;
    /**
     * Refreshed only by reloading the whole post, which the details page does after a matching
     * vote event.
     */
    private List<BlogLikeBean> voter_list;
    /** The post's comments, oldest first (the details answer). */
    public List<BlogMessageBean> message_list;

    public String getBlog_id() {
        return blog_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The post's picture (blog_pic). */
    public String getPic() {
        return blog_pic;
    }

    public String getIx() {
        return ix;
    }

    public String getIy() {
        return iy;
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

    public int getVoted() {
        return voted;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public BlogUserItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(BlogUserItemBean user_item) {
        this.user_item = user_item;
    }

    public List<BlogLikeBean> getVoter_list() {
        return voter_list;
    }

    public void setVoter_list(List<BlogLikeBean> voter_list) {
        this.voter_list = voter_list;
    }
}
