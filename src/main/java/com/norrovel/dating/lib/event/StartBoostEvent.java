package com.norrovel.dating.lib.event;

/**
 * 启动boost 的进度条Event
 */

public class StartBoostEvent implements BaseEvent{
}
