package com.norrovel.dating.blog.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** A comment (message_id) of a post (blogId) was deleted. */
public class BlogDeleteCommentEvent implements BaseEvent {
    public String blogId;
    public String message_id;

    public BlogDeleteCommentEvent(String blogId, String message_id) {
        this.blogId = blogId;
        this.message_id = message_id;
    }
}
