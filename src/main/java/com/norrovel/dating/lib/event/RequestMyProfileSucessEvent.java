/*
 * Event holding the signed-in user's freshly loaded UserProfileBean in a public field set by its
 * constructor.
 */
package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileBean;

/** The user's own profile was loaded again. */
public class RequestMyProfileSucessEvent implements BaseEvent {
    public UserProfileBean userProfileBean;

    public RequestMyProfileSucessEvent(UserProfileBean userProfileBean) {
        this.userProfileBean = userProfileBean;
    }
}
