/*
 * Immutable event pairing a chat room member's user name with their new presence status, both
 * fixed in the constructor and read through getters.
 */
package com.norrovel.dating.lib.event;

/** A chat room member's presence status ("online"/"invisible") changed. */
public class IMChatroomUserPresenceEvent implements BaseEvent {
    private final String userName;
    private final String status;

    public IMChatroomUserPresenceEvent(String userName, String status) {
        this.userName = userName;
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }
}
