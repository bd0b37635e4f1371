package com.norrovel.dating.lib.event;

/** The hide-living-with confirmation was closed without a change: the switch shows the stored state again. */
public class CancelLivingWithDialogEvent implements BaseEvent {
}
