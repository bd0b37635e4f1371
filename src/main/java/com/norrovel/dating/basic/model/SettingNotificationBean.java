/*
 * Holds the notification settings reply as four string flags, each with a plain getter and setter.
 */
package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** set_notification reply: the four notification switches as "1"/"0". */
public class SettingNotificationBean extends BaseBean {
    /**
     * The flags are strings, so a check compares the text, for example "1".equals(value), not a
     * number.
     */
    private String message_notice_on;
    private String connection_notice_on;
    private String private_album_req_notice_on;
    private String no_mail_to_real_email;

    public String getMessage_notice_on() {
        return message_notice_on;
    }

    public void setMessage_notice_on(String message_notice_on) {
        this.message_notice_on = message_notice_on;
    }

    public String getConnection_notice_on() {
        return connection_notice_on;
    }

    public void setConnection_notice_on(String connection_notice_on) {
        this.connection_notice_on = connection_notice_on;
    }

    public String getPrivate_album_req_notice_on() {
        return private_album_req_notice_on;
    }

    public void setPrivate_album_req_notice_on(String private_album_req_notice_on) {
        this.private_album_req_notice_on = private_album_req_notice_on;
    }

    public String getNo_mail_to_real_email() {
        return no_mail_to_real_email;
    }

    public void setNo_mail_to_real_email(String no_mail_to_real_email) {
        this.no_mail_to_real_email = no_mail_to_real_email;
    }
}
