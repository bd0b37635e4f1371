/*
 * Carries the id of the deleted profile comment to whatever receives the event.
 */
package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.event.BaseEvent;

/** A comment on my profile was deleted. */
public class DeleteCommentEvent implements BaseEvent {
    private String comment_id;

    public DeleteCommentEvent(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_id() {
        return comment_id;
    }
}
