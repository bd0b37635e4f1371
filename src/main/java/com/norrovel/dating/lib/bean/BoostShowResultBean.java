package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import java.io.Serializable;
import java.util.List;

/** Who saw me while I was boosted (get_boost_visitor_list): the visitors, their count (results) and my boosts left. */
public class BoostShowResultBean extends BaseBean implements Serializable {
    private List<ResBean> res;
    private int results;
    private int boosts_times;

    public List<ResBean> getRes() {
        return res;
    }

    public int getResults() {
        return results;
    }

    public int getBoosts_times() {
        return boosts_times;
    }

    public static class ResBean implements Serializable {
        private UserProfileItemBean user_item;

        public UserProfileItemBean getUser_item() {
            return user_item;
        }
    }
}
