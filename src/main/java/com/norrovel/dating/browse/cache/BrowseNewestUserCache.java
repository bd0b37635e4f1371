/*
 * Caches browse data per signed-in user in an ACache file named after the current user's id, so
 * each account on the device gets its own file. Two entries live there: a serialized BrowseBean
 * snapshot and the list of viewed user ids. The id list is stored as one comma-joined string and
 * split again on read. The file name is built from App.getUser_2() on every call, so a user must
 * be available before any method runs.
 */
package com.norrovel.dating.browse.cache;

import android.content.Context;
import android.text.TextUtils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BrowseBean;

import java.util.Arrays;

public class BrowseNewestUserCache {
    private static String store_key_data = "acache_key_browse_newest_user_data";
    private static String store_key_viewed_user_ids = "acache_key_browse_newest_viewed_user_ids";

    public static void clear(Context context) {
        ACache cache = ACache.get(context, getFileName());
        cache.clear();
    }

    /**
     * Drops only the BrowseBean entry and keeps the viewed ids, whereas clear() empties the whole
     * per-user file.
     */
    public static void clearData(Context context) {
        ACache cache = ACache.get(context, getFileName());
        cache.remove(store_key_data);
    }

    public static void clearUserIds(Context context) {
        ACache cache = ACache.get(context, getFileName());
        cache.remove(store_key_viewed_user_ids);
    }

    private static String getFileName() {
        return App.getUser_2().getUsr_id() + "_browse_newest_user";
    }

    public static void storeData(Context context, BrowseBean data) {
        ACache cache = ACache.get(context, getFileName());
        cache.put(store_key_data, data);
    }

    public static BrowseBean getData(Context context) {
        ACache cache = ACache.get(context, getFileName());
        // Returns whatever getAsObject yields for the key, cast to BrowseBean, so the caller sees
        // null when nothing has been stored yet.
        return (BrowseBean) cache.getAsObject(store_key_data);
    }

    public static void storeViewedUseIds(Context context, String[] ids) {
        ACache cache = ACache.get(context, getFileName());
        // Flattens the array to "a,b" form: {"a","b"} gives "[a, b]" from Arrays.toString, then
        // "[a,b]" once spaces are removed, then "a,b" once brackets are removed; any spaces or
        // brackets inside an id are stripped too, and an empty array is stored as "".
        cache.put(store_key_viewed_user_ids, Arrays.toString(ids).replaceAll(" ", "").replaceAll("[\\[\\]]", ""));
    }

    public static String[] getViewedUseIds(Context context) {
        ACache cache = ACache.get(context, getFileName());
        String ids = cache.getAsString(store_key_viewed_user_ids);
        String[] arr = new String[0];
        // A missing or empty stored string yields a zero-length array rather than one empty id, so
        // callers can loop without a null check.
        return !TextUtils.isEmpty(ids) ? ids.split(",") : arr;
    }
}
