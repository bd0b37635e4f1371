package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class ActivityBlogNotificationListBean extends BaseBean implements Serializable {
}

