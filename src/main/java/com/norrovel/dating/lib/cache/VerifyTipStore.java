/*
 * Records when the verify tip was last shown for the current user, as an epoch-millisecond string
 * in a per-user ACache file. saveShowTime writes the current time. hasShowVerifyTip only checks
 * that a time exists, while hasShowTwoDay also needs that time to be at least 48 hours old.
 */
package com.norrovel.dating.lib.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.config.ACacheKeyConfig;

public class VerifyTipStore {


    private static String getFileName() {
        return App.getUser_2().getUsr_id()+"_rate_us_time";
    }

    public static void clear(Context context) {
        ACache mCache = ACache.get(context, getFileName());
        // This empties every entry in the per-user file, not only the show-time key.
        mCache.clear();
    }

    public static void store(Context context, String times) {
        ACache mCache = ACache.get(context, getFileName());
        mCache.put(ACacheKeyConfig.ACACHE_KEY_VERIFY_TIP_DIALOG_TIME, times);
    }

    public static String fetch(Context context) {
        ACache mCache = ACache.get(context, getFileName());
        return mCache.getAsString(ACacheKeyConfig.ACACHE_KEY_VERIFY_TIP_DIALOG_TIME);
    }

    public static boolean hasShowTwoDay(Context context){
        // The 48 hours are 172,800,000 ms, so a tip saved at 0 ms passes once the clock reaches
        // 172,800,000. If no time has been saved, the method returns false.
        String time = fetch(context);

        //有没弹出过，弹出时间大于48小时
        if (!TextUtils.isEmpty(time) && Long.parseLong(getTodayDateStr())-Long.parseLong(time) >= 48*60*60*1000) {
            return true;
        }

        return false;
    }

    public static boolean hasShowVerifyTip(Context context){
        String time = fetch(context);

        //有没弹出过
        if (!TextUtils.isEmpty(time)) {
            return true;
        }

        return false;
    }

    public static void saveShowTime(Context context){
        store(context, getTodayDateStr());
    }

    private static String getTodayDateStr() {
        // This returns epoch milliseconds, so the saved value and the comparison in hasShowTwoDay
        // use the same unit.
        return System.currentTimeMillis()+"";
    }

}
