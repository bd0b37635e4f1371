package com.norrovel.dating.lib.event;

/** The pattern-clearing dialog was closed without clearing: the pattern lock stays on. */
public class CancelPatternDialogEvent implements BaseEvent {
}
