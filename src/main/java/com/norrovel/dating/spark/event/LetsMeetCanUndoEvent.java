package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.event.BaseEvent;

/** Whether the last card played can be taken back (a pass can, a like can't). */
public class LetsMeetCanUndoEvent implements BaseEvent {
    public boolean canUndo;

    public LetsMeetCanUndoEvent(boolean canUndo) {
        this.canUndo = canUndo;
    }
}
