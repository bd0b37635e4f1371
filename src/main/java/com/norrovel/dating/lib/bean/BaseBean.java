package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** What every response carries: an errcode and errmsg, both empty on success. */
public class BaseBean implements Serializable {
    public String errcode;
    public String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
