package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/** A member as shown beside a like or comment of a moment. */
public class UserItemBean extends UserProfileItemBean {

    /** 1 when the member hides their profile ("is_profile_hidden"). */
    public int getIs_profile_hidden() {
        return getIsProfileHiddenInProfileComments();
    }
}
