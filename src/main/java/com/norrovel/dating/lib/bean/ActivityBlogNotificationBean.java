package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.io.Serializable;

/**
 * One notification: a like or comment on my moment or blog. notification_type 21 like and 22
 * comment on a moment, 23 comment and 24 vote on a blog post (31, 32 as 21, 22 on a group moment).
 */
public class ActivityBlogNotificationBean implements Serializable {
    private String notification_id;
    private String notification_type;
    /** The moment it is about; activity_comment_id the comment of a comment notification. */
    private ActivityData activity_data;
    /** Who liked or commented. */
    private UserProfileItemBean user_item;
    /** Seconds since 1970. */
    private long timestamp;

    public static class ActivityData extends ActivityItemBean {
        private String activity_comment_id;

        public String getActivity_comment_id() {
            return activity_comment_id;
        }

        public void setActivity_comment_id(String activity_comment_id) {
            this.activity_comment_id = activity_comment_id;
        }
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public ActivityData getActivity_data() {
        return activity_data;
    }

    public void setActivity_data(ActivityData activity_data) {
        this.activity_data = activity_data;
    }

    public UserProfileItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(UserProfileItemBean user_item) {
        this.user_item = user_item;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
