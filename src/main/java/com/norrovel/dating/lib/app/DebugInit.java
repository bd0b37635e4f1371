/*
 * Debug-time initialisation hooks; as shown, each does nothing and addInterceptor returns the
 * OkHttp builder unchanged.
 */
package com.norrovel.dating.lib.app;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 用来做debug的初始化
 */

public class DebugInit {
    public static void appInit(Context context) {
    }

    public static OkHttpClient.Builder addInterceptor(OkHttpClient.Builder builder) {
        return builder;
    }

    public static void log(String tag, String msg) {
    }
}
