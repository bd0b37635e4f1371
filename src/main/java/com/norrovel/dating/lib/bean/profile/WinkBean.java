/*
 * Extends BaseBean with three values, a content string, an int results and a mail_sent string,
 * exposed through plain accessors that store and return them unchanged.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.BaseBean;

public class WinkBean extends BaseBean {
    private static final long serialVersionUID = 4628382169503209660L;
    private String content;
    /**
     * Reads 0 when never set, so an unset value cannot be told apart from a real 0.
     */
    private int results;
    private String mail_sent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public String getMail_sent() {
        return mail_sent;
    }

    public void setMail_sent(String mail_sent) {
        this.mail_sent = mail_sent;
    }
}
