package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** get_captcha reply: data is the captcha picture's URL. */
public class VerifyCodeBean extends BaseBean {
    public String data;
}
