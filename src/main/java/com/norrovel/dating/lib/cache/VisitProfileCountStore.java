/*
 * Holds one integer counter per user, stored as a decimal string in a file named from the user id.
 * fetch turns a missing or empty entry into 0, and clear empties the whole file.
 */
package com.norrovel.dating.lib.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.config.ACacheKeyConfig;

public class VisitProfileCountStore {


    private static String getFileName() {
        return App.getUser_2().getUsr_id()+"_visit_profile_count";
    }

    public static void clear(Context context) {
        ACache mCache = ACache.get(context, getFileName());
        mCache.clear();
    }

    public static void store(Context context, int count) {
        ACache mCache = ACache.get(context, getFileName());
        // A count of 3 is saved as "3", and each call overwrites the previous value.
        mCache.put(ACacheKeyConfig.ACACHE_KEY_VERIFY_PROFILE_COUNT, count+"");
    }

    public static int fetch(Context context) {
        ACache mCache = ACache.get(context, getFileName());
        String count = mCache.getAsString(ACacheKeyConfig.ACACHE_KEY_VERIFY_PROFILE_COUNT);
        if (TextUtils.isEmpty(count)) {
            return 0;
        }
        return Integer.parseInt(count);
    }

}
