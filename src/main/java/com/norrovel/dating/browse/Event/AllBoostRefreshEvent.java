/*
 * Holds one BoostBean as the data of a BaseEvent; the setter fills it and the getter reads it
 * back, and it is null until set.
 */
package com.norrovel.dating.browse.Event;

import com.norrovel.dating.browse.bean.BoostBean;
import com.norrovel.dating.lib.event.BaseEvent;

public class AllBoostRefreshEvent implements BaseEvent {

    private BoostBean boostBean;

    public BoostBean getBoostBean() {
        return boostBean;
    }

    public void setBoostBean(BoostBean boostBean) {
        this.boostBean = boostBean;
    }
}
