/*
 * Decides when to show a rate-us prompt by keeping, in a per-user ACache store, the last time it
 * was shown, the app version code at that moment, and a flag asking for a 30-day wait. store
 * records the time and version, shouldShow compares the elapsed time against one or thirty days,
 * and clear drops only the time, so the next check returns true.
 */
package com.norrovel.dating.lib.sharedpreference;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.PackageUtils;

/**
 * 评价我们
 */
public class RateUsPreferences {
    private static String KEY_RATE_US_TIME = "reta_us_time";
    private static String KEY_RATE_US_VERSION_CODE = "reta_us_version_code";
    private static String KEY_RATE_US_AFTER_30 = "reta_us_after_30";

    /**
     * One day is 86,400,000 ms, which fits in an int; thirty days is 2,592,000,000 ms, past the
     * int maximum, so the 30L forces long arithmetic.
     */
    static int DAY1 = 24 * 60 * 60 * 1000;
    static long DAY30 = 30L * 24 * 60 * 60 * 1000;

    /**
     * store current info
     */
    public static void store(Context context){
        ACache aCache = ACache.get(context, getFileName());
        String timestamp = System.currentTimeMillis()+"";
        aCache.put(KEY_RATE_US_TIME, timestamp);
        int versionCode = PackageUtils.getVersionCode(context);
        aCache.put(KEY_RATE_US_VERSION_CODE, versionCode);
    }

    public static void setShowAfter30(Context context,boolean isShowAfter30){
        ACache aCache = ACache.get(context, getFileName());
        if (isShowAfter30){
            aCache.put(KEY_RATE_US_AFTER_30, "1");
        }else {
            aCache.put(KEY_RATE_US_AFTER_30, "0");
        }
    }
    /**
     * Returns true only when the stored string is exactly "1"; an absent value or "0" gives false.
     */
    public static boolean getShowAfter30(Context context){
        ACache aCache = ACache.get(context, getFileName());
        String value = aCache.getAsString(KEY_RATE_US_AFTER_30);
        if (!TextUtils.isEmpty(value) && "1".equals(value)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 评分控制：距上次展示超过一天才再弹出；设置了30天后展示时，需超过30天。
     */
    public static Boolean shouldShow(Context context) {
        Boolean shouldShow = false;
        ACache aCache = ACache.get(context, getFileName());

        String lastShowTimeStr = aCache.getAsString(KEY_RATE_US_TIME);

        // With no stored time, as on first run or after clear, the prompt is shown at once.
        Boolean isFirst = TextUtils.isEmpty(lastShowTimeStr);
        if(isFirst) shouldShow = true;
        else {
            long lastShowTime = Long.parseLong(lastShowTimeStr);
            long spaceTime = System.currentTimeMillis() - lastShowTime;
            // For example, a prompt shown 2 days ago with the 30-day flag set gives spaceTime of
            // about 172,800,000 ms, which is above DAY1 but below DAY30, so the result is false;
            // without the flag the same gap gives true.
            if(spaceTime > DAY1){
                if(!getShowAfter30(context)){
                    shouldShow = true;
                }else if(spaceTime > DAY30){
                    shouldShow = true;
                }
            }
        }

        return shouldShow;
    }

    /**
     * clear the last show time
     */
    public static void clear(Context context){
        ACache aCache = ACache.get(context, getFileName());
        aCache.remove(KEY_RATE_US_TIME);
    }

    private static String getFileName() {
        // The store name is the user id plus "_reta_us", so each account keeps its own history; it
        // calls getUsr_id() without a null check, so a user must be set before any method here
        // runs.
        return App.getUser_2().getUsr_id()+"_"+"reta_us";
    }


}
