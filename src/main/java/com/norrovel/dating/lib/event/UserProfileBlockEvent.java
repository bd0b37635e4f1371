package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/** A member was blocked or unblocked ("action_block_user" / "action_un_block_user"), with their list item. */
public class UserProfileBlockEvent implements BaseEvent {
    public String action;
    public UserProfileItemBean userProfileItemBean;

    public UserProfileBlockEvent(String action, UserProfileItemBean userProfileItemBean) {
        this.action = action;
        this.userProfileItemBean = userProfileItemBean;
    }
}
