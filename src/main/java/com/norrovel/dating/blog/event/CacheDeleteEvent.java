package com.norrovel.dating.blog.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** The post kept on the device under blogId is dropped. */
public class CacheDeleteEvent implements BaseEvent {
    private String blogId;

    public CacheDeleteEvent(String blogId) {
        this.blogId = blogId;
    }

    public String getBlogId() {
        return blogId;
    }
}
