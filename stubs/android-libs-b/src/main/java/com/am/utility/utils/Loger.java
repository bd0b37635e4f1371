/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.utils;

import android.util.Log;

public class Loger {
    private static final String TAG = "Loger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
