package com.norrovel.dating.lib.event;

/** The hide-from-all confirmation was closed without a change: the switch shows the stored state again. */
public class CancelHideFromAllDialogEvent implements BaseEvent {
}
