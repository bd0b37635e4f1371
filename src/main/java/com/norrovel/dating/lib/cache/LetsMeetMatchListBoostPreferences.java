/*
 * Keeps a per-user "already shown" flag: store writes "1", haveShowed reads it, and clear removes
 * it. Each call builds the file name from App.getUser_2() at call time, so the flag belongs to
 * whichever user is current then.
 */
package com.norrovel.dating.lib.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;

public class LetsMeetMatchListBoostPreferences {

    private static final String ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST = "acache_key_letsmeet_match_list_boost";

    public static void store(Context context) {
        ACache ac = ACache.get(context, getFileName());
        ac.put(ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST, "1");
    }

    public static boolean haveShowed(Context context) {
        ACache ac = ACache.get(context, getFileName());
        String showed = ac.getAsString(ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST);
        if (!TextUtils.isEmpty(showed)) {
            // Any stored value other than "1" reads as not shown, the same as a missing entry.
            if ("1".equals(showed)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public static void clear(Context context) {
        ACache ac = ACache.get(context, getFileName());
        ac.remove(ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST);
    }

    private static String getFileName() {
        // The key doubles as the file-name suffix, so user id 42 gives the file
        // "42acache_key_letsmeet_match_list_boost".
        return App.getUser_2().getUsr_id()+ACACHE_KEY_LETSMEET_MATCH_LIST_BOOST;
    }
}
