/*
 * Carries a comment just posted on a moment together with that moment's id; both fields are public
 * and can be reassigned after construction.
 */
package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.MomentCommentBean;

/** The current member commented on the moment activityId. */
public class ActivityCommentEvent implements BaseEvent {
    public MomentCommentBean commentBean;
    public String activityId;

    public ActivityCommentEvent(MomentCommentBean commentBean, String activityId) {
        this.commentBean = commentBean;
        this.activityId = activityId;
    }
}
