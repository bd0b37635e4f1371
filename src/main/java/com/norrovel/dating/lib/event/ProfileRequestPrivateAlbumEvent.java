package com.norrovel.dating.lib.event;

/** A member was unblocked (isUnblocked) so their private album can be asked for. */
public class ProfileRequestPrivateAlbumEvent implements BaseEvent {
    public String userId;
    public boolean isUnblocked;

    public ProfileRequestPrivateAlbumEvent(String userId, boolean isUnblocked) {
        this.userId = userId;
        this.isUnblocked = isUnblocked;
    }
}
