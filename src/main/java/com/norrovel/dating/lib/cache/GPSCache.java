/*
 * Keeps the last known GPS fix in one ACache entry of the "gps_cache" file. store writes it, and
 * getLocationBean and lastUpdateWithin30min read it back. The entry is a single comma-joined
 * string "latitude,longitude,storedAtMillis", so both readers depend on that field order.
 */
package com.norrovel.dating.lib.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.bean.LocationBean;

public class GPSCache {
    /**
     * The file name holds no user id, so every user of the app shares this one entry.
     */
    private static String cache_key = "gps_cache_key";

    public static void store(Context context, LocationBean locationBean) {
        ACache mCache = ACache.get(context, getFileName());
        // For example, latitude 1.5 and longitude 2.5 stored at 1000 ms become "1.5,2.5,1000".
        // Each call replaces the earlier entry.
        mCache.put(cache_key, locationBean.getGps_latitude() + "," + locationBean.getGps_longitude() + "," + System.currentTimeMillis());
    }

    public static LocationBean getLocationBean(Context context) {
        // With no entry, the caller gets this freshly built bean back, not null.
        LocationBean locationBean = new LocationBean();
        ACache mCache = ACache.get(context, getFileName());
        String gpsStr = mCache.getAsString(cache_key);
        if (!TextUtils.isEmpty(gpsStr)) {
            String[] gps = gpsStr.split(",");
            locationBean.setGps_latitude(gps[0]);
            locationBean.setGps_longitude(gps[1]);
        }

        return locationBean;
    }

    public static boolean lastUpdateWithin30min(Context context) {
        LocationBean locationBean = new LocationBean();
        ACache mCache = ACache.get(context, getFileName());
        String gpsStr = mCache.getAsString(cache_key);
        if (!TextUtils.isEmpty(gpsStr)) {
            String[] gps = gpsStr.split(",");
            String time = gps[2];

            // Thirty minutes is 1,800,000 ms, and an entry stored exactly that long ago still
            // counts as within the window.
            if ((System.currentTimeMillis() - Long.parseLong(time)) <= 30 * 60 * 1000) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    private static String getFileName() {
        return "gps_cache";
    }
}
