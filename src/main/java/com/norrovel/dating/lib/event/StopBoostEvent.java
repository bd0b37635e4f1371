package com.norrovel.dating.lib.event;

/**
 * 停止boost的进度条Event
 */

public class StopBoostEvent implements BaseEvent{
}
