/*
 * Holds one tab code int, set in the constructor and reachable through the public field as well as
 * through the getter and setter.
 */
package com.norrovel.dating.lib.event;

public class ChangeMainTabEvent {

    public int change2TabCode;

    public ChangeMainTabEvent(int change2TabCode) {
        this.change2TabCode = change2TabCode;
    }

    public int getChange2TabCode() {
        return change2TabCode;
    }

    public void setChange2TabCode(int change2TabCode) {
        this.change2TabCode = change2TabCode;
    }

}
