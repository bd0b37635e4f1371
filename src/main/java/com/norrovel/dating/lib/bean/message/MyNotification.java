package com.norrovel.dating.lib.bean.message;

import java.io.Serializable;

/** A notification the app has shown: 1 for a chat room, 0 for a chat with the user of that id (also the notification id). */
public class MyNotification implements Serializable {
    private int type;
    private int userId;

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }
}
