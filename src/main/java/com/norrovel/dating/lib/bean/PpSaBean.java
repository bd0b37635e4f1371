package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** check_service_and_privacy reply: results 1 when the member has agreed to the current terms. */
public class PpSaBean extends BaseBean implements Serializable {
    private int results;

    public int getResults() {
        return results;
    }
}

