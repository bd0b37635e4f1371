package com.norrovel.dating.lib.bean.spark;

import com.norrovel.dating.lib.bean.BaseBean;

import java.io.Serializable;

public class MatchBean extends BaseBean implements Serializable {
}

