package com.norrovel.dating.connection.callback;

import com.norrovel.dating.lib.event.NoticeEvent;

/** A connections page changed the cached counts; the tab host redraws its badges. */
public interface OnPageLoadedListener {
    void onPageLoaded(NoticeEvent event);
}
