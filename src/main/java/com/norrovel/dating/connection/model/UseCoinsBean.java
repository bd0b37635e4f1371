/*
 * Response of the use-coins request: the common BaseBean fields plus an integer results value.
 */
package com.norrovel.dating.connection.model;

import com.norrovel.dating.lib.bean.BaseBean;

public class UseCoinsBean extends BaseBean {
    public int results;

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }
}
