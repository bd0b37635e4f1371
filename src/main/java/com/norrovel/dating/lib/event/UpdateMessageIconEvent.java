package com.norrovel.dating.lib.event;

/** A chat with a member was started, or deleted. */
public class UpdateMessageIconEvent implements BaseEvent {
    public String userId;
    public boolean isDelete;
}
