/*
 * Carries one cooling type int in a public field; the five constants here run from 1 to 5, but the
 * constructor takes any int without checking it against them.
 */
package com.norrovel.dating.lib.event;

public class LetsMeetCoolingEvent implements BaseEvent{

    public int coolingType;

    public final static int COOLING_TYPE_START = 1;//START
    public final static int COOLING_TYPE_LIKE = 2;//LIKE
    public final static int COOLING_TYPE_TIPS = 3;//TIPS
    public final static int COOLING_TYPE_LIKE_WITH_MATCH = 4;//LIKE_WITH_MATCH
    public final static int COOLING_TYPE_RESTART = 5;//RESTART

    public LetsMeetCoolingEvent(int coolingType) {
        this.coolingType = coolingType;
    }

}
