package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** One notification: a like or comment on my moment or blog. */
public class ActivityBlogNotificationBean implements Serializable {

}
