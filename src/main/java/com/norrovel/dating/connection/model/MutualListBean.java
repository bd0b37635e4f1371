package com.norrovel.dating.connection.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** Answer of fav_each_other_list; no screen reads its contents. */
public class MutualListBean extends BaseBean {
}
