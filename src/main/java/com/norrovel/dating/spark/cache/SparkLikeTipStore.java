/*
 * Records, per user, the day a like tip was last shown, as a year-month-day string in an ACache
 * file named from the current user id. storeTime writes today's date and showedToday compares the
 * stored string with today's.
 */
package com.norrovel.dating.spark.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.TimeUtils;

import java.util.Date;

public class SparkLikeTipStore {

    private static String store_key_data = "acache_key_spark_like_tip_data";

    private static String getFileName() {
        return App.getUser_2().getUsr_id() + "_spark_like_tip";
    }

    public static void storeTime(Context context) {
        ACache.get(context, getFileName())
                .put(store_key_data, TimeUtils.dateToYearMonthDay(new Date()));
    }

    public static boolean showedToday(Context context) {
        String value = ACache.get(context, getFileName())
                .getAsString(store_key_data);
        // A string saved on an earlier day no longer equals today's, so this turns false at the
        // next date change.
        return !TextUtils.isEmpty(value) && TimeUtils.dateToYearMonthDay(new Date()).equals(value);
    }

    public static void clear(Context context) {
        ACache.get(context, getFileName()).clear();
    }
}
