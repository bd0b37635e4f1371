/*
 * Pairs an id string with a content string; both are set in the constructor and may be replaced
 * later by setters, with no checks on null or empty values.
 */
package com.norrovel.dating.lib.event;

public class IceBeakWordEvent {
	private String iceId;
	private String iceBeakContent;

	public IceBeakWordEvent(String iceId, String iceBeakContent) {
		this.iceId = iceId;
		this.iceBeakContent = iceBeakContent;
	}

	public String getIceBeakContent() {
		return iceBeakContent;
	}

	public void setIceBeakContent(String iceBeakContent) {
		this.iceBeakContent = iceBeakContent;
	}

	public String getIceId() {
		return iceId;
	}

	public void setIceId(String iceId) {
		this.iceId = iceId;
	}
}
