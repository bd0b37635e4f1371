package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

/** video_add reply (only its errors are read). */
public class VideoAddBean extends BaseBean {
}
