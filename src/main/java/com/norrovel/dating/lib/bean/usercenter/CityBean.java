/*
 * Carries a list of city names as res, beside BaseBean's fields. The setter stores the given list
 * as is, without copying it.
 */
package com.norrovel.dating.lib.bean.usercenter;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The city names of a state (get_city_by_state). */
public class CityBean extends BaseBean implements Serializable {
    private List<String> res;

    public List<String> getRes() {
        return res;
    }

    public void setRes(List<String> res) {
        this.res = res;
    }
}
