/*
 * Remembers, per user, when the "viewed me" prompt was last shown, and decides from that timestamp
 * whether to show it again. storeTime writes the current epoch milliseconds as a string.
 * shouldShowToday reads the string back and hands it to DateUtils.isXDaysAgo with a span of 2.
 */
package com.norrovel.dating.browse.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.DateUtils;

public class BrowseViewedMeCache {
    private static String store_key_time = "acache_key_browse_viewed_me_show_time";

    public static void clear(Context context) {
        ACache cache = ACache.get(context, getFileName());
        cache.remove(store_key_time);
    }

    private static String getFileName() {
        return App.getUser_2().getUsr_id() + "_browse_viewed_me";
    }

    public static void storeTime(Context context) {
        ACache cache = ACache.get(context, getFileName());
        // The time is stored as a decimal string, which is the only form shouldShowToday can parse
        // back.
        cache.put(store_key_time, System.currentTimeMillis() + "");
    }

    public static boolean shouldShowToday(Context context) {
        ACache cache = ACache.get(context, getFileName());
        String time_str = cache.getAsString(store_key_time);

        // A missing or empty entry also leaves time at 0, the same value an unparsable one gets.
        long time = 0;
        if (!TextUtils.isEmpty(time_str)) {
            try {
                time = Long.parseLong(time_str);
            } catch (NumberFormatException e) {
                // an unparsable value counts as never shown
            }
        }

        return DateUtils.isXDaysAgo(2, time);
    }
}
