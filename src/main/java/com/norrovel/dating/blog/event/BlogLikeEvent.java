package com.norrovel.dating.blog.event;

import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.lib.event.BaseEvent;

/** A vote for a post (likeBean: the voter; null when a vote failed or was taken back). */
public class BlogLikeEvent implements BaseEvent {
    public BlogLikeBean likeBean;

    public BlogLikeEvent(BlogLikeBean likeBean) {
        this.likeBean = likeBean;
    }
}
