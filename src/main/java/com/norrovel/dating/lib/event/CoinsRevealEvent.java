/*
 * Carries a per-use count read through a getter; the no-argument constructor keeps the field
 * initializer's value of 10, and the other constructor replaces it.
 */
package com.norrovel.dating.lib.event;

/**
 * One consumption Reveal photos
 */
public class CoinsRevealEvent implements BaseEvent{

    private int singleConsumptionCount = 10;

    public CoinsRevealEvent(int singleConsumptionCount) {
        this.singleConsumptionCount = singleConsumptionCount;
    }

    public CoinsRevealEvent(){

    }

    public int getSingleConsumptionCount() {
        return singleConsumptionCount;
    }

}
