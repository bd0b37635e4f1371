package com.norrovel.dating.lib.event;

/** The user's email address was verified with the mailed code. */
public class VerifyEmailSuccessEvent implements BaseEvent {
}
