/*
 * Carries the res list of access entries along with BaseBean's errcode and errmsg.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

public class CommonArraylistBean extends BaseBean implements Serializable {
    private List<CommonArrayBean> res;

    public List<CommonArrayBean> getRes() {
        return res;
    }

    public void setRes(List<CommonArrayBean> res) {
        this.res = res;
    }
}
