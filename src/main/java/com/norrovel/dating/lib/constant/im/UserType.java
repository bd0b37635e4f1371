package com.norrovel.dating.lib.constant.im;

/** Who a chat partner is: a member or one of the service accounts. */
public enum UserType {
    USER, SUPPORT, LIVESUPPORT, MMCOUNSELOR, STDCOUNSELOR, DATINGADVISOR
}
