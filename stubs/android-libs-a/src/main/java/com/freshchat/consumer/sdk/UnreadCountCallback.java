// Stand-in for the unavailable library Freshchat Android SDK (com.freshchat.consumer.sdk): written from app A's callers.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
