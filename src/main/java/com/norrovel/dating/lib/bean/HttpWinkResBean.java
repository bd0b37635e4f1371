package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class HttpWinkResBean implements Serializable {
}

