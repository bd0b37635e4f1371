package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import java.io.Serializable;

/** One like of a moment. */
public class MomentLikeBean implements Serializable {
    private String usr_id;
    private String activity_id;
    private UserProfileItemBean user_item;

    public String getUsr_id() {
        return usr_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public UserProfileItemBean getUser_item() {
        return user_item;
    }
}
