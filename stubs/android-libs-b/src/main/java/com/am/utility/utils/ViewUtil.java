/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtil {
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
