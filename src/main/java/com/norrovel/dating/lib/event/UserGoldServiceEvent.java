package com.norrovel.dating.lib.event;

/** The user's premium (gold) membership started or ended. */
public class UserGoldServiceEvent implements BaseEvent {
    public boolean isGold;
}
