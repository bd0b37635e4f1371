/*
 * Caches, per user, a likes bean and the time it was last shown in one ACache file named from the
 * current user id. storeTime and notShowedToday work together to limit the display to once per
 * calendar day, and clearData drops only the bean.
 */
package com.norrovel.dating.spark.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;

public class LetsMeetCardLikesMePreferences {
    private static String store_key_data = "acache_key_letsmeet_card_likes_me_data";
    private static String store_key_time = "acache_key_letsmeet_card_likes_me_show_time";

    public static void storeTime(Context context) {
        ACache.get(context, getFileName())
                .put(store_key_time, System.currentTimeMillis() + "");
    }

    /**
     * True when no time is stored or the stored millisecond value falls on a day other than today;
     * a non-numeric value makes Long.parseLong throw.
     */
    public static boolean notShowedToday(Context context) {
        String value = ACache.get(context, getFileName())
                .getAsString(store_key_time);
        return (TextUtils.isEmpty(value)) || (!DateUtils.isToday(Long.parseLong(value)));
    }

    public static void clear(Context context) {
        // Empties the whole per-user file, removing both the time and the data.
        ACache.get(context, getFileName()).clear();
    }

    public static void clearData(Context context) {
        ACache.get(context, getFileName()).remove(store_key_data);
    }

    private static String getFileName() {
        return App.getUser_2().getUsr_id() + "_letsmeet_card_likes_me";
    }

    public static void storeData(Context context, LetsMeetLikesBean bean) {
        ACache.get(context, getFileName())
                .put(store_key_data, bean);
    }

    public static LetsMeetLikesBean getData(Context context) {
        // The cast assumes the key only ever holds a LetsMeetLikesBean written by storeData.
        return (LetsMeetLikesBean) ACache.get(context, getFileName())
                .getAsObject(store_key_data);
    }

}
