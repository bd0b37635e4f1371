/*
 * Immutable event pairing a member id with a like flag, true for a like and false for an unlike,
 * read through getters.
 */
package com.norrovel.dating.lib.event;

/** A member was liked or unliked. */
public class UserLikeEvent implements BaseEvent {
    private final String user_id;
    private final boolean like;

    public UserLikeEvent(String user_id, boolean like) {
        this.user_id = user_id;
        this.like = like;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isLike() {
        return like;
    }
}
