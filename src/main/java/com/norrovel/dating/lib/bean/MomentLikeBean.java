/*
 * Records one like as the liker's usr_id, the moment's activity_id and the liker's display data in
 * a UserItemBean. Every field has both a getter and a setter.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** One like of a moment. */
public class MomentLikeBean implements Serializable {
    private String usr_id;
    private String activity_id;
    private UserItemBean user_item;

    public String getUsr_id() {
        return usr_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public UserItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(UserItemBean user_item) {
        this.user_item = user_item;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getActivity_id() {
        return activity_id;
    }
}
