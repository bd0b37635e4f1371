/*
 * Holds the single int of the email code replies, read through getRet.
 */
package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** get_verify_email_code / verify_email_by_code reply: ret 1 when done. */
public class VerifyEmailCodeBean extends BaseBean {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
