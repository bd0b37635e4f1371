// Stand-in for the unavailable library Freshchat Android SDK (com.freshchat.consumer.sdk): written from app A's callers.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {
    boolean soundEnabled;
    int importance;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setImportance(int importance) {
        this.importance = importance;
        return this;
    }
}
