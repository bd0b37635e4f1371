/*
 * Response bean whose results field carries a list of user profiles, with a nested
 * ConnectionItemBean that wraps a single profile under user_item.
 */
package com.norrovel.dating.messages.bean.http;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.List;

public class ConnectionsBean extends BaseBean {

    /**
     * Null until the parser or a caller sets it.
     */
    private List<UserProfileItemBean> results;

    public List<UserProfileItemBean> getResults() {
        return results;
    }

    public void setResults(List<UserProfileItemBean> results) {
        this.results = results;
    }

    public static class ConnectionItemBean {

        private UserProfileItemBean user_item;

        public UserProfileItemBean getUser_item() {
            return user_item;
        }

        public void setUser_item(UserProfileItemBean user_item) {
            this.user_item = user_item;
        }
    }
}
