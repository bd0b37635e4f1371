package com.norrovel.dating.lib.event;

/** The user agreed to unhide the profile from the spark cards; with needRequestHttp the server is told. */
public class LetsMeetOpenProfileEvent implements BaseEvent {
    private final boolean needRequestHttp;

    public LetsMeetOpenProfileEvent(boolean needRequestHttp) {
        this.needRequestHttp = needRequestHttp;
    }

    public boolean getNeedRequestHttp() {
        return needRequestHttp;
    }
}
