package com.norrovel.dating.lib.event;

/**
 * Boost have see match so close boost entrance
 */
public class MatchListBoostHaveSeeEvent implements BaseEvent{
}
