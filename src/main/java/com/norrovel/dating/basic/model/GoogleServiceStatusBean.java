package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** get_google_service_status reply: results 1 when there is a store subscription, status its state (2..5 offer a defer). */
public class GoogleServiceStatusBean extends BaseBean {
    private int results;
    private int status;

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
