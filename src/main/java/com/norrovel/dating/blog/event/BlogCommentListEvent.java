/*
 * Carries a just-sent comment over the event bus. DetailsActivity fills blog_id, message_id, text
 * and reply_to before posting it.
 */
package com.norrovel.dating.blog.event;

import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.lib.event.BaseEvent;

/** A comment just sent on a post. */
public class BlogCommentListEvent implements BaseEvent {
    public BlogCommentBean commentBean;

    public BlogCommentListEvent(BlogCommentBean commentBean) {
        this.commentBean = commentBean;
    }
}
