package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class ResultBean extends BaseBean implements Serializable {

    /** The answer's result (BaseBean's), as text: "1" when the operation may go on. */
    public String getResult() {
        return String.valueOf(result);
    }
}
