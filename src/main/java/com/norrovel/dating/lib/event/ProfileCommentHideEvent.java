package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.ProfileCommentBean;

/** The comment a profile shows first changed (the others were hidden). */
public class ProfileCommentHideEvent implements BaseEvent {
    public ProfileCommentBean commentBean;

    public ProfileCommentHideEvent(ProfileCommentBean commentBean) {
        this.commentBean = commentBean;
    }
}
