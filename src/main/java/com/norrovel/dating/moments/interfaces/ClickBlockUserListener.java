package com.norrovel.dating.moments.interfaces;

/** A like or comment was tried on a member the user has blocked. */
public interface ClickBlockUserListener {
    void onClickBlockUser();
}
