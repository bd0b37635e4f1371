package com.norrovel.dating.messages.bean.http;

import com.norrovel.dating.lib.bean.BaseBean;

/** The reply of error_codes (the texts of the chat server's error codes). */
public class ErrorInfoBean extends BaseBean {
}
