package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class PpSaBean extends BaseBean implements Serializable {
}

