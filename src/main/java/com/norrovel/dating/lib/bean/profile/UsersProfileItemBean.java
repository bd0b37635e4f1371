/*
 * Wraps a list of UserProfileItemBean entries in data, beside BaseBean's fields. The getter
 * returns the stored list itself, not a copy.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** Several members' list items (users_profile). */
public class UsersProfileItemBean extends BaseBean implements Serializable {
    private List<UserProfileItemBean> data;

    public List<UserProfileItemBean> getData() {
        return data;
    }
}
