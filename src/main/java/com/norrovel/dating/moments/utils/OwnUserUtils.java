/*
 * Copies the id, name, gender, picture and guest flag of App.getUser_2() into a new UserItemBean,
 * turning the guest flag into its string form. The user is dereferenced without a null check, so a
 * logged-in user is required.
 */
package com.norrovel.dating.moments.utils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.UserItemBean;
import com.norrovel.dating.lib.bean.profile.UserBean;

/** The logged-in member as the author of a like or comment. */
public class OwnUserUtils {

    public static UserItemBean getOwnUserItem() {
        UserBean me = App.getUser_2();
        UserItemBean item = new UserItemBean();
        item.setUsr_id(me.getUsr_id());
        item.setUsername(me.getUsername());
        item.setGender(me.getGender());
        item.setPicture(me.getPicture());
        item.setIsGuest("" + me.getIsGuest());
        return item;
    }
}
