package com.norrovel.dating.lib.event;

/** A silent re-login after an expired session finished: whether it worked. */
public class ReLoginEvent implements BaseEvent {
    private final boolean loginResult;

    public ReLoginEvent(boolean loginResult) {
        this.loginResult = loginResult;
    }

    public boolean getLoginResult() {
        return loginResult;
    }
}
