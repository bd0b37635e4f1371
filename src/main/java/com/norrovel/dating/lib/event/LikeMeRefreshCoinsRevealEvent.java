/*
 * Carries one user id string, set in the constructor and read back only through its getter.
 */
package com.norrovel.dating.lib.event;

public class LikeMeRefreshCoinsRevealEvent implements BaseEvent{

    private String usrId;

    public LikeMeRefreshCoinsRevealEvent(String usrId) {
        this.usrId = usrId;
    }

    public String getUsrId() {
        return usrId;
    }

}
