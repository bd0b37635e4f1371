package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/** A member was added to or removed from the favourites (the member, with its new state). */
public class FavoriteEvent implements BaseEvent {
    public UserProfileItemBean itemBean;

    public FavoriteEvent(UserProfileItemBean itemBean) {
        this.itemBean = itemBean;
    }
}
