package com.norrovel.dating.messages.bean.http;

import com.norrovel.dating.lib.bean.BaseBean;

/** The reply of show_mail: an email message's title and full text. */
public class EmailBean extends BaseBean {
    private String mail_title;
    private String body;

    public String getMail_title() {
        return mail_title;
    }

    public void setMail_title(String mail_title) {
        this.mail_title = mail_title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
