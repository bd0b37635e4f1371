package com.norrovel.dating.connection.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.UnseeUserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.ArrayList;
import java.util.List;

/** A page of a connections list (likes me, faved me, my faves): the members, the ids not seen yet, the likes-me total. */
public class FavoriteBean extends BaseBean {
    private List<UserProfileItemBean> res = new ArrayList<>();
    private List<UnseeUserBean> unsee_list = new ArrayList<>();
    public int meet_likes_me_count;

    public List<UserProfileItemBean> getRes() {
        return res;
    }

    public void setRes(List<UserProfileItemBean> res) {
        this.res = res;
    }

    public List<UnseeUserBean> getUnsee_list() {
        return unsee_list;
    }

    public void setUnsee_list(List<UnseeUserBean> unsee_list) {
        this.unsee_list = unsee_list;
    }

    public int getMeet_likes_me_count() {
        return meet_likes_me_count;
    }
}
