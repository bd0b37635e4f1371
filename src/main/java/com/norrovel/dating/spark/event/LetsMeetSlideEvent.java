/*
 * Slide event whose actionType is LEFT (0) or RIGHT (1); the constructor always overwrites the -1
 * default.
 */
package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.event.BaseEvent;

public class LetsMeetSlideEvent implements BaseEvent {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public int actionType = -1;

    public LetsMeetSlideEvent(int actionType) {
        this.actionType = actionType;
    }
}
