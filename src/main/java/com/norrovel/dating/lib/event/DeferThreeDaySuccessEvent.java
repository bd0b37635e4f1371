package com.norrovel.dating.lib.event;

/**
 * Payment successful less prompt
 */
public class DeferThreeDaySuccessEvent implements BaseEvent{
}
