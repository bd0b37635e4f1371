package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.ProfileCommentBean;

/** A comment was left on a profile. */
public class ProfileCommentEvent implements BaseEvent {
    public ProfileCommentBean commentBean;

    public ProfileCommentEvent(ProfileCommentBean commentBean) {
        this.commentBean = commentBean;
    }
}
