/*
 * Holds the sig string from a response, next to BaseBean's fields. The getter and setter store and
 * return it unchanged.
 */
package com.norrovel.dating.lib.bean.usercenter;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;

/** A new IM token (get_sig). */
public class TokenBean extends BaseBean implements Serializable {
    private String sig;

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
