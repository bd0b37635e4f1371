package com.norrovel.dating.lib.bean.usercenter;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The cities of a state with their coordinates (get_city_with_gps_by_state). */
public class CityWithGPSListBean extends BaseBean implements Serializable {
    private List<CityWithGPSBean> res;

    public List<CityWithGPSBean> getRes() {
        return res;
    }
}
