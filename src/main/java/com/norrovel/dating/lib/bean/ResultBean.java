package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class ResultBean extends BaseBean implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }
}
