package com.norrovel.dating.browse.bean;

import com.norrovel.dating.lib.bean.BaseBean;

/** Reply of the browse "boosts" list. */
public class BoostBean extends BaseBean {
}
