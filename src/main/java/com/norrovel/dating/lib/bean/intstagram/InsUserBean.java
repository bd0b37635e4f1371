/*
 * Holds one access_token string from a reply, with a getter only.
 */
package com.norrovel.dating.lib.bean.intstagram;

import java.io.Serializable;

public class InsUserBean implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
