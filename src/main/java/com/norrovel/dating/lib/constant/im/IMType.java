package com.norrovel.dating.lib.constant.im;

/** IM connection states. */
public class IMType {
    public enum IMLOGINTYPE {
        LOGIN_CONNECTION, LOGIN_SUCCESS, CONNECTION, SUCCESS, FAIL, OVERDUE, NEWTOKEN_CONNECTION, NEWTOKEN_SUCCESS, NEWTOKEN_OVERDUE
    }
}
