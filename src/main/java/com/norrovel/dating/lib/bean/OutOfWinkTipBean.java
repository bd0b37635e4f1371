/*
 * Holds a day string, a per-day int count and a long end time, with public fields that also have
 * getters and setters.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class OutOfWinkTipBean implements Serializable {
    /**
     * Being public, these fields can be written directly, bypassing the setters; both routes
     * change the same value.
     */
    public String currentDay;
    public int numberOfCurrentDay;
    public long endSystemTime;

    public long getEndSystemTime() {
        return endSystemTime;
    }

    public void setEndSystemTime(long endSystemTime) {
        this.endSystemTime = endSystemTime;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public int getNumberOfCurrentDay() {
        return numberOfCurrentDay;
    }

    public void setNumberOfCurrentDay(int numberOfCurrentDay) {
        this.numberOfCurrentDay = numberOfCurrentDay;
    }
}
