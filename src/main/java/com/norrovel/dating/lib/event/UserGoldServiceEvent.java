package com.norrovel.dating.lib.event;

/** The user's premium (gold) status is known anew. */
public class UserGoldServiceEvent implements BaseEvent {
    public boolean isGold;
    /** Whether the premium days left should be read again. */
    public boolean isNeedRefreshGoldDay = true;
}
