/*
 * Declares the Firebase Analytics user property names that UserProperties writes, as constants
 * every implementer inherits, along with the single setUserProperties method that fills them from
 * a UserProfileBean. The constant values are the keys sent to Firebase, so changing a value
 * changes which property receives the data, not only the Java name.
 */
package com.norrovel.dating.basic.main.utils;

import android.content.Context;

import com.norrovel.dating.lib.bean.profile.UserProfileBean;

public interface UserPropertiesInterface {

    /**
     * “User Property”，设置“User_gender ”，表示用户的性别信息
     */
    String USER_PROPERTIES_GENDER = "User_gender";

    /**
     * “User Property”，设置“Seeking_gender”，表示用户的找的配对性别信息
     */
    String USER_PROPERTIES_SEEKING_GENDER = "Seeking_gender";

    /**
     * “User Property”，设置“User_age”，表示用户的年龄范围
     */
    String USER_PROPERTIES_AGE = "User_age";

    /**
     * “User Property”，设置“Account_status”，表示用户的帐号状态
     */
    String USER_PROPERTIES_ACCOUNT_STATE = "Account_status";

    /**
     * “User Property”，设置“Membership_status”，表示用户的付费状态
     */
    String USER_PROPERTIES_PREMIUM_STATE = "Membership_status";

    /**
     * “User Property”，设置“Public_photo_status”，表示头像照的状态
     */
    String USER_PROPERTIES_PUBLIC_PHOTO_STATE = "Public_photo_status";

    /**
     * “User Property”，设置“Private_photo_status”，表示私密照的状态
     */
    String USER_PROPERTIES_PRIVATE_PHOTO_STATE = "Private_photo_status";

    /**
     * “User Property”，设置“Photo_verify_status”，表示照片认证的状态
     */
    String USER_PROPERTIES_PHOTO_VERIFY_STATE = "Photo_verify_status";

    /**
     * “User Property”，设置“Email_verify_status”，表示用户的邮箱认证状态
     */
    String USER_PROPERTIES_EMAIL_VERIFY_STATE = "Email_verify_status";

    /**
     * “User Property”，设置“Income_verify_status”，表示用户的收入认证状态
     */
    String USER_PROPERTIES_INCOME_VERIFY_STATE = "Income_verify_status";


    /**
     * 设置 UserProperties
     */
    public void setUserProperties(Context context, UserProfileBean userProfileBean);
}
