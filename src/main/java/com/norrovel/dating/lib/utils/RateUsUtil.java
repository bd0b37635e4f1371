package com.norrovel.dating.lib.utils;

import android.content.Context;

import com.norrovel.dating.lib.dialog.RateUsDialog;

/** The "rate us" offer: shown on request, and offered by itself only until it has been shown once. */
public class RateUsUtil {
    private static final String PREFS = "rate_us";
    private static final String KEY_SHOWN = "shown";

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    public static void showRateUsDialog(Context context, String content, String appName) {
        RateUsDialog dialog = new RateUsDialog(context);
        dialog.setContent(content);
        dialog.setAppName(appName);
        dialog.show();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
