/*
 * Event with no fields; unlike most of its siblings it does not implement BaseEvent.
 */
package com.norrovel.dating.messages.event;

public class PullContactEvent {
	public PullContactEvent(){
	}
}
