package com.norrovel.dating.lib.utils;

import android.content.Context;

import com.norrovel.dating.lib.dialog.RateUsDialog;
import com.norrovel.dating.lib.sharedpreference.RateUsPreferences;

/** The "rate us" offer: shown on request, and offered by itself only as often as RateUsPreferences allows. */
public class RateUsUtil {

    public static boolean shouldShow(Context context) {
        return RateUsPreferences.shouldShow(context);
    }

    public static void showRateUsDialog(Context context, String content, String appName) {
        RateUsDialog dialog = new RateUsDialog(context);
        dialog.setContent(content);
        dialog.setAppName(appName);
        dialog.show();
        RateUsPreferences.store(context);
    }
}
