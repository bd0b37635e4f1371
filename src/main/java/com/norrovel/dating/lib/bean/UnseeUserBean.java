package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.Objects;

/** A visitor not seen yet; the same member (usr_id) is the same entry. */
public class UnseeUserBean implements Serializable {
    private String usr_id;

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnseeUserBean && Objects.equals(usr_id, ((UnseeUserBean) o).usr_id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(usr_id);
    }
}
