package com.norrovel.dating.lib.event;

public class NoticeEvent implements BaseEvent {
}

