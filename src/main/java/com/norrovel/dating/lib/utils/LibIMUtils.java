/*
 * Maps a chat user name, ignoring case, to its UserType; null or unknown names are ordinary users.
 */
package com.norrovel.dating.lib.utils;

import com.norrovel.dating.lib.constant.im.UserType;

/** Tells the service accounts of the chat apart from members by their user name. */
public class LibIMUtils {
    public static UserType getImUserType(String userName, boolean showMMCounselor) {
        if (userName == null) return UserType.USER;
        switch (userName.toLowerCase()) {
            case "support":
                return UserType.SUPPORT;
            case "livesupport":
                return UserType.LIVESUPPORT;
            case "mmcounselor":
                // MMCounselor counts as a counselor only when the caller enables it; otherwise it
                // is shown as an ordinary user.
                return showMMCounselor ? UserType.MMCOUNSELOR : UserType.USER;
            case "stdcounselor":
                return UserType.STDCOUNSELOR;
            case "datingadvisor":
                return UserType.DATINGADVISOR;
            default:
                return UserType.USER;
        }
    }
}
