package com.norrovel.dating.payment.bean;

/** The buyer a purchase's developer payload names (JSON): by user id, or by user name. */
public class PayExtraData {
    private String usr_id;
    private String username;
    private String realUsername;

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealUsername() {
        return realUsername;
    }

    public void setRealUsername(String realUsername) {
        this.realUsername = realUsername;
    }
}
