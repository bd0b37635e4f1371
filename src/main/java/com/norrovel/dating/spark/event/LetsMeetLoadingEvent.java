/*
 * Event object that exposes a LetsMeetGameListBean as a public field for its subscribers.
 */
package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.event.BaseEvent;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;

public class LetsMeetLoadingEvent implements BaseEvent {
    public LetsMeetGameListBean bean;

    public LetsMeetLoadingEvent(LetsMeetGameListBean bean) {
        this.bean = bean;
    }
}
