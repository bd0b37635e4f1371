package com.norrovel.dating.lib.event;

/** A wink was sent to (1) or taken back from (0) a member. */
public class UserWinkEvent implements BaseEvent {
    public String userId;
    public Integer winkState;
}
