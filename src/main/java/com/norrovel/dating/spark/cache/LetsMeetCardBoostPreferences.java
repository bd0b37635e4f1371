/*
 * Keeps a per-user flag in an ACache file named after the current user id; store writes "1",
 * haveShowed reports whether that "1" is present, and clear removes it.
 */
package com.norrovel.dating.spark.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;

public class LetsMeetCardBoostPreferences {
    public static void store(Context context) {
        ACache.get(context, getFileName())
                .put("acache_key_letsmeet_card_boost", "1");
    }

    public static boolean haveShowed(Context context) {
        String str = ACache.get(context, getFileName())
                .getAsString("acache_key_letsmeet_card_boost");
        if (!TextUtils.isEmpty(str)) {
            // Any stored value other than "1" counts as not shown.
            return "1".equals(str);
        }
        return false;
    }

    public static void clear(Context context) {
        ACache.get(context, getFileName())
                .remove("acache_key_letsmeet_card_boost");
    }

    /**
     * Read on every call, so the file follows whichever user is current at that moment.
     */
    private static String getFileName() {
        return App.getUser_2().getUsr_id() + "_letsmeet_card_boost";
    }
}
