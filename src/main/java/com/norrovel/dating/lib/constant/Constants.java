package com.norrovel.dating.lib.constant;

/** App-wide constants. */
public interface Constants {
    /** The live support account's user id (its chats and member rows are shown as "LiveSupport"). */
    String LIVESUPPORT_USERID = "0";
}
