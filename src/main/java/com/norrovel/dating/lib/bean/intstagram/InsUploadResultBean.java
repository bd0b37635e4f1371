/*
 * Extends BaseBean with one public int, results, readable directly or through its accessors.
 */
package com.norrovel.dating.lib.bean.intstagram;

import com.norrovel.dating.lib.bean.BaseBean;

public class InsUploadResultBean extends BaseBean {

    public int results;

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }
}
