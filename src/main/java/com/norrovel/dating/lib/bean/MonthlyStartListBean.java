package com.norrovel.dating.lib.bean;

/** Reply of "monthly_top_favorite_user". */
public class MonthlyStartListBean extends BaseBean {
}
