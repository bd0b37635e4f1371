package com.norrovel.dating.payment.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** The server's answer to a reported store purchase: success, or an error code (903, 907, 909, 911). */
public class GooglePlayResult extends BaseBean {
}
