package com.norrovel.dating.lib.bean.message;

/**
 * A shown push notification: the sender (also the notification id) and its push type.
 */
public class MyNotification {
    private int userId;
    private int type;

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
