/*
 * Callbacks through which the presenter hands member results or failures back to the screen.
 */
package com.norrovel.dating.messages.activity;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.List;

public interface ChatRoomOptionView {

    void onLineUsers(List<UserProfileItemBean> userList);

    void onLineUsersFailure();

    void processUserStatusComplete();
}
