/*
 * Immutable event holding a user id passed to its only constructor.
 */
package com.norrovel.dating.messages.event;

public class RematchUserEvent {
	private String userId;

    public RematchUserEvent(String id) {
		this.userId = id;
	}
	public String getUserId() {
		return userId;
	}

}
