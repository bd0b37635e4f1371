package com.norrovel.dating.blog.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** The post kept on the device under blogId reached the server. */
public class BlogPublishSuccessEvent implements BaseEvent {
    private String blogId;

    public BlogPublishSuccessEvent(String blogId) {
        this.blogId = blogId;
    }

    public String getBlogId() {
        return blogId;
    }
}
