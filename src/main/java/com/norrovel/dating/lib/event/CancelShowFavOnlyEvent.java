package com.norrovel.dating.lib.event;

/** The favourites-only confirmation was closed without a change: the switch shows the stored state again. */
public class CancelShowFavOnlyEvent implements BaseEvent {
}
