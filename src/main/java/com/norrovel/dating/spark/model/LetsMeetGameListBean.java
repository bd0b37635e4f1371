/*
 * res starts as an empty list, so a bean whose list was never set yields no cards instead of null.
 * setRes replaces the list outright, null included.
 */
package com.norrovel.dating.spark.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;

import java.util.ArrayList;
import java.util.List;

/** Reply of meet_recommend: the cards to play. */
public class LetsMeetGameListBean extends BaseBean {
    private List<LetsMeetGameBean> res = new ArrayList<>();

    public List<LetsMeetGameBean> getRes() {
        return res;
    }

    public void setRes(List<LetsMeetGameBean> res) {
        this.res = res;
    }
}
