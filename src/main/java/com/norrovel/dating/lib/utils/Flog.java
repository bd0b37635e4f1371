/*
 * Logs through android.util.Log; String.valueOf turns a null message into the text "null".
 */
package com.norrovel.dating.lib.utils;

import android.util.Log;

/** Debug log. */
public class Flog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
