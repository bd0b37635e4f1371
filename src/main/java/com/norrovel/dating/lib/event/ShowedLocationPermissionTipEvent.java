/*
 * Carries one tag string, fixed by the constructor and read back through its getter.
 */
package com.norrovel.dating.lib.event;

public class ShowedLocationPermissionTipEvent implements BaseEvent{

    private String tag;

    public ShowedLocationPermissionTipEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

}
