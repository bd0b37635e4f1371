/*
 * Carries the tab index to switch to. The value is fixed at construction and read back through
 * getPosition.
 */
package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** Switches MatchActivity to the tab at position. */
public class LetsMeetChangeTabEvent implements BaseEvent {
    private final int position;

    public LetsMeetChangeTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
