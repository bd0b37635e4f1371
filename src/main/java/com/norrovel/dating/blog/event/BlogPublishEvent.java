/*
 * Carries what is needed to send a post: the picture path, title (topic) and text. For an edit it
 * also carries the fromEdit flag and the EditBlogBean that describes it. The second constructor
 * rebuilds an event from a BlogStatusBean and takes its id as blogId, so a kept post can be sent
 * again.
 */
package com.norrovel.dating.blog.event;

import com.norrovel.dating.blog.model.BlogStatusBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.lib.event.BaseEvent;

/** A post to send (new or edited); blogId is the id it is kept under on the device. */
public class BlogPublishEvent implements BaseEvent {
    private String imgPath;
    private String blogId;
    private String topic;
    private String content;
    private boolean fromEdit;
    private EditBlogBean editBlogBean;

    public BlogPublishEvent(String imgPath, String blogId, String topic, String content, boolean fromEdit, EditBlogBean editBlogBean) {
        this.imgPath = imgPath;
        this.blogId = blogId;
        this.topic = topic;
        this.content = content;
        this.fromEdit = fromEdit;
        this.editBlogBean = editBlogBean;
    }

    /** A kept post sent again. */
    public BlogPublishEvent(BlogStatusBean status) {
        // fromEdit is false and there is no EditBlogBean, so a resend always goes out as a new
        // post, never as an edit.
        this(status.getImgPath(), status.getId(), status.getTopic(), status.getText(), false, null);
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getBlogId() {
        return blogId;
    }

    /**
     * blogId is the only field that can change after construction.
     */
    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public boolean isfromEdit() {
        return fromEdit;
    }

    public EditBlogBean getEditBlogBean() {
        return editBlogBean;
    }
}
