/*
 * Holds a server reply whose res field is a list of member profiles. The list starts out empty
 * rather than null, so reading it before it is filled gives no rows.
 */
package com.norrovel.dating.connection.model;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.ArrayList;
import java.util.List;

/** The members I liked (meet_you_like), or what meet_delete_match answers. */
public class LetsMeetLikesBean extends BaseBean {
    private List<UserProfileItemBean> res = new ArrayList<>();

    public List<UserProfileItemBean> getRes() {
        return res;
    }

    public void setRes(List<UserProfileItemBean> res) {
        this.res = res;
    }
}
