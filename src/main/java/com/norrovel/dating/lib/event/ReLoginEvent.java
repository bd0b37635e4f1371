package com.norrovel.dating.lib.event;

/** A silent re-login finished (true when it succeeded). */
public class ReLoginEvent implements BaseEvent {
    private final boolean loginResult;

    public ReLoginEvent(boolean loginResult) {
        this.loginResult = loginResult;
    }

    public boolean getLoginResult() {
        return loginResult;
    }
}
