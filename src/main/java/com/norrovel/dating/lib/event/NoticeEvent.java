package com.norrovel.dating.lib.event;

/** The counters (badges) changed; isFromNoticeService when they came from the periodic check. */
public class NoticeEvent implements BaseEvent {
    public boolean isFromNoticeService;

    public NoticeEvent() {
    }

    public NoticeEvent(boolean isFromNoticeService) {
        this.isFromNoticeService = isFromNoticeService;
    }
}
