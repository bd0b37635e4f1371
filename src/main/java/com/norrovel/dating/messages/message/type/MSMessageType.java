/*
 * Lists the kinds of message, each paired with the lowercase string that value() returns for it.
 */
package com.norrovel.dating.messages.message.type;

public enum MSMessageType{
	EMAIL("email"),
	WINK("wink"),
	CHAT("chat"),
	IMAGE("image"),

	SYSINFO("sysinfo"),
	WINK_OF_GUEST("wink_of_guest"),
	MATCH_SUCCESS("match_success"),
	ALBUM_REQUEST("request_album"),

	ALBUM_ACCEPT("accept_album"),
	FEEDBACK_SUGGESTION("feedback_suggestion"),
	FEEDBACK_QESTION_OR_ERROR("feedback_qestion_or_error"),
	INVITE_MESSAGE("invite_message"),
	ALBUM_REQUEST_DENY("album_request_deny"),

	WINK_BEEN_DELETED("wink_been_deleted"),
	RETRACTED("retracted"),
	ADD_FREE_MEMBERSHIP("add_free_membership"),
	WEEKLY_REPORT("weekly_report"),

	GIVE_BOOST("give_boost"),
	UNDEFINED("undefined");

	/**
	 * In some entries the string differs from the constant name, for example ALBUM_REQUEST gives
	 * request_album and ALBUM_ACCEPT gives accept_album, so name() and value() can't be used in
	 * place of each other.
	 */
	private String value;

	MSMessageType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
