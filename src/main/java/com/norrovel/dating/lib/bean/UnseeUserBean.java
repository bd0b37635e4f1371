package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** A visitor not seen yet. */
public class UnseeUserBean implements Serializable {
    private String usr_id;

    public String getUsr_id() {
        return usr_id;
    }
}
