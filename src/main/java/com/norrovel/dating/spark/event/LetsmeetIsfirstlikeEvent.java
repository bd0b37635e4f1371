package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** The user's first pass has been made (isFirstDislike false from then on). */
public class LetsmeetIsfirstlikeEvent implements BaseEvent {
    public boolean isFirstDislike;

    public LetsmeetIsfirstlikeEvent(boolean isFirstDislike) {
        this.isFirstDislike = isFirstDislike;
    }
}
