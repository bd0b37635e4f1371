package com.norrovel.dating.lib.bean.intstagram;

import java.io.Serializable;

public class InsPhotoInfoBean implements Serializable {
}

