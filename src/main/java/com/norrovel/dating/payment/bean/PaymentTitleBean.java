package com.norrovel.dating.payment.bean;

import com.norrovel.dating.lib.bean.BaseBean;

/** The reply of get_payment_title (no page reads a field of it). */
public class PaymentTitleBean extends BaseBean {
}
