package com.norrovel.dating.spark.event;

import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;
import com.norrovel.dating.lib.event.BaseEvent;

/** A like made a match: show the match dialog for this member. */
public class LetsMeetMatchDialogEvent implements BaseEvent {
    private final LetsMeetGameBean letsMeetGameBean;

    public LetsMeetMatchDialogEvent(LetsMeetGameBean letsMeetGameBean) {
        this.letsMeetGameBean = letsMeetGameBean;
    }

    public LetsMeetGameBean getLetsMeetGameBean() {
        return letsMeetGameBean;
    }
}
