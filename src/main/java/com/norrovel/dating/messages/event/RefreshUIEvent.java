/*
 * Immutable event naming one user by id; the id is fixed at construction.
 */
package com.norrovel.dating.messages.event;

public class RefreshUIEvent {
    private String userId;

    public RefreshUIEvent(String userId){
        this.userId = userId;
    }

    public String getUserId(){
        return userId;
    }
}
