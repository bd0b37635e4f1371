/*
 * Event carrying one BoostBean that is set after construction through the setter; until then
 * getBoostBean returns null.
 */
package com.norrovel.dating.messages.event;

import com.norrovel.dating.lib.event.BaseEvent;
import com.norrovel.dating.messages.bean.http.BoostBean;

public class AllBoostRefreshEvent implements BaseEvent {

    private BoostBean boostBean;

    public BoostBean getBoostBean() {
        return boostBean;
    }

    public void setBoostBean(BoostBean boostBean) {
        this.boostBean = boostBean;
    }
}
