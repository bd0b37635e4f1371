package com.norrovel.dating.browse.bean;

import com.norrovel.dating.lib.bean.BaseBean;

/** Reply of "online_user_list". */
public class OnlineListBean extends BaseBean {
}
