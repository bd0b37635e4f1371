/*
 * Holds two public boolean flags, both false until a caller assigns them.
 */
package com.norrovel.dating.lib.event;

public class SuspendToGoldServiceEvent implements BaseEvent{

    public boolean isGold = false;

    /**
     * 会员到期都主动刷新会员状态
     */
    public boolean isNeedRefreshGoldDay = false;

}
