package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** The notifications about my moments and blogs (get_notifications). */
public class ActivityBlogNotificationListBean extends BaseBean implements Serializable {
    private List<ActivityBlogNotificationBean> res;

    public List<ActivityBlogNotificationBean> getRes() {
        return res;
    }
}
