package com.norrovel.dating.lib.event;

/** The IM login state changed (an IMType.IMLOGINTYPE name). */
public class IMLoginStateEvent implements BaseEvent {
    public final String state;

    public IMLoginStateEvent(String state) {
        this.state = state;
    }
}
