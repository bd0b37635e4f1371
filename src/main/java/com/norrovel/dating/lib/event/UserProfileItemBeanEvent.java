package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/** A member's profile was shown: the member as a list item. */
public class UserProfileItemBeanEvent implements BaseEvent {
    public UserProfileItemBean userProfileItemBean;

    public UserProfileItemBeanEvent(UserProfileItemBean userProfileItemBean) {
        this.userProfileItemBean = userProfileItemBean;
    }
}
