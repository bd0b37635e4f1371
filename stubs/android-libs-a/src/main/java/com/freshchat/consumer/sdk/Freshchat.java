// Stand-in for the unavailable library Freshchat Android SDK (com.freshchat.consumer.sdk): written from app A's callers.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the app tells the support chat (config, user, properties). There is no support
 * server here: unread counts come back as an error with 0, and no conversation screen opens.
 */
public class Freshchat {

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private String externalId;
    private String restoreId;
    private final Map<String, String> userProperties = new HashMap<>();

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        this.notificationConfig = config;
    }

    public void identifyUser(String externalId, String restoreId) {
        this.externalId = externalId;
        this.restoreId = restoreId;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        callback.onResult(FreshchatCallbackStatus.STATUS_ERROR, 0);
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Log.w(TAG, "no support chat service is available");
    }
}
