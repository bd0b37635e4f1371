/*
 * Result bean that carries the coins data as res on top of BaseBean, with a plain getter and
 * setter.
 */
package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

public class CoinsResultBean extends BaseBean {

    public MyCoinsResourceBean res;

    public MyCoinsResourceBean getRes() {
        return res;
    }

    public void setRes(MyCoinsResourceBean res) {
        this.res = res;
    }
}
