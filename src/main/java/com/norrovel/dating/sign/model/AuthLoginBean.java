package com.norrovel.dating.sign.model;

import com.norrovel.dating.lib.bean.BaseBean;

/**
 * authorize_login reply: results is 1 when the step succeeded, otherwise an error number.
 */
public class AuthLoginBean extends BaseBean {
    private int results;

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }
}
