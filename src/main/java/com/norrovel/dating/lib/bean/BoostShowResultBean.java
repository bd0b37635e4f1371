package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class BoostShowResultBean extends BaseBean implements Serializable {
}

