package com.norrovel.dating.lib.bean.spark;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.io.Serializable;

/** One spark card: a member to like or pass. */
public class LetsMeetGameBean extends UserProfileItemBean implements Serializable {

    /** Whether this member already likes the user. */
    public boolean getLike_me() {
        return like_me == 1;
    }
}
