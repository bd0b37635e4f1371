package com.norrovel.dating.lib.event;

/** The Connection tab was chosen again while shown: its current list reloads. */
public class ConnectionRefreshPageEvent implements BaseEvent {
}
