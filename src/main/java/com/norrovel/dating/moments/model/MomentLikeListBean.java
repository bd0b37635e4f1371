package com.norrovel.dating.moments.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentLikeBean;

import java.util.List;

/** A page of a moment's likes (get_activity_like_list). */
public class MomentLikeListBean extends BaseBean {
    private List<MomentLikeBean> res;

    public List<MomentLikeBean> getRes() {
        return res;
    }
}
