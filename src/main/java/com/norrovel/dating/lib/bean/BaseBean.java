package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** What every response carries: an errcode and errmsg, both empty on success. */
public class BaseBean implements Serializable {
    public String errcode;
    public String errmsg;
    /** 1 when an operation that answers with a result succeeded. */
    public int result;
    /** The errors of each field, when a form was refused. */
    private List<ErrorBean> errs;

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

    public List<ErrorBean> getErrs() {
        return errs;
    }

    public void setErrs(List<ErrorBean> errs) {
        this.errs = errs;
    }
}
