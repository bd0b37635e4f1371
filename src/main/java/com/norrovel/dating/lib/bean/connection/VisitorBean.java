package com.norrovel.dating.lib.bean.connection;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.UnseeUserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import java.io.Serializable;
import java.util.List;

/** Who viewed me: the visitors not seen yet, those seen before, the ids of the new ones and the total. */
public class VisitorBean extends BaseBean implements Serializable {
    private List<UserProfileItemBean> un_see;
    private List<UserProfileItemBean> had_see;
    private List<UnseeUserBean> unsee_list;
    private int count;

    public List<UserProfileItemBean> getUn_see() {
        return un_see;
    }

    public List<UserProfileItemBean> getHad_see() {
        return had_see;
    }

    public List<UnseeUserBean> getUnsee_list() {
        return unsee_list;
    }

    public int getCount() {
        return count;
    }
}
