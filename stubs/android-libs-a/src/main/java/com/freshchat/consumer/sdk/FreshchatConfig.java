// Stand-in for the unavailable library Freshchat Android SDK (com.freshchat.consumer.sdk): written from app A's callers.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    final String appId;
    final String appKey;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
