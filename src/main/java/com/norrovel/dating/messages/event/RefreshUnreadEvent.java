/*
 * Immutable event carrying one user id, fixed by the constructor.
 */
package com.norrovel.dating.messages.event;

public class RefreshUnreadEvent {
    private String userId;

    public RefreshUnreadEvent(String userId){
        this.userId = userId;
    }

    public String getUserId(){
        return userId;
    }
}
