/*
 * Pairs a day string with a showedCurrentDay boolean; the fields are public and also have getters
 * and setters.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class VerifyTipBean implements Serializable {
    public String currentDay;
    public boolean showedCurrentDay;

    public boolean isShowedCurrentDay() {
        return showedCurrentDay;
    }

    public void setShowedCurrentDay(boolean showedCurrentDay) {
        this.showedCurrentDay = showedCurrentDay;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }
}
