/*
 * Carries one total count, fixed by the constructor and read through the getter.
 */
package com.norrovel.dating.lib.event;

public class MessageAllUnReadCountEvent {

    private int sumCount;

    public MessageAllUnReadCountEvent(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getSumCount() {
        return sumCount;
    }

}
