/*
 * Carries one profile bean in a public field; the constructor stores the given reference without a
 * null check.
 */
package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileBean;

public class CheckHalfPriceEvent implements BaseEvent{

    public UserProfileBean userProfileBean;

    public CheckHalfPriceEvent(UserProfileBean userProfileBean) {
        this.userProfileBean = userProfileBean;
    }

}
