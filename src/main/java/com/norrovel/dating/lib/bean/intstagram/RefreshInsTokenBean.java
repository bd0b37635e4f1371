/*
 * Token refresh reply: the new access_token and expires_in as an int, both with getters only.
 */
package com.norrovel.dating.lib.bean.intstagram;

import java.io.Serializable;

public class RefreshInsTokenBean implements Serializable {
    private String access_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
