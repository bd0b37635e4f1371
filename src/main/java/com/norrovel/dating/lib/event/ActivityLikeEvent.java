package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.MomentLikeBean;

/** The current member's like of a moment went through (likeBean), or failed (null). */
public class ActivityLikeEvent implements BaseEvent {
    public MomentLikeBean likeBean;

    public ActivityLikeEvent(MomentLikeBean likeBean) {
        this.likeBean = likeBean;
    }
}
