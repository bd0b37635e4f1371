/*
 * Holds fixed size constants and one process-wide time difference that any caller can read or
 * replace through static accessors.
 */
package com.norrovel.dating.messages.config;

public class MessageConstants {

    public static final int MESSAGE_SIZE = 10;
    public static final int CONTACT_SIZE = 15;

    private static long timeDifference = 0;

    public static long getTimeDifference() {
        return timeDifference;
    }
    public static void setTimeDifference(long time) {
        MessageConstants.timeDifference = time;
    }

}
