/*
 * Holds the deleted post's id in a public field for whoever receives the event.
 */
package com.norrovel.dating.blog.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** A post was deleted. */
public class BlogDeleteEvent implements BaseEvent {
    public String blogId;

    public BlogDeleteEvent(String blogId) {
        this.blogId = blogId;
    }
}
