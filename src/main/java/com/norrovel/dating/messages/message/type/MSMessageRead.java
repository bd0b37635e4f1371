/*
 * Maps a message's read state to the integer kept for it: 0 for unread, 1 for read.
 */
package com.norrovel.dating.messages.message.type;

/**
 * MSMessageRead读状态：已读|未读
 *
 */
public enum MSMessageRead {
    UNREAD(0),
    READ(1);

    private int value;

    MSMessageRead(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
