/*
 * Saves likes and passes under two keys of an ACache named after the current user's id, so each
 * user's pending lists are kept apart. The store methods overwrite the whole list with a shallow
 * copy. fetch returns an empty list when nothing is saved, and the check methods report whether a
 * list is non-empty. clear removes only the likes, and clearFailed removes only the passes.
 */
package com.norrovel.dating.spark.cache;

import android.content.Context;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.spark.LetsMeetGameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user cache of the likes and passes that did not reach the server; they are sent again with
 * the next like or pass.
 */
public class LetsMeetGameUploadCachePreferences {
    private static final String KEY_LIKE = "acache_key_letsmeet_upload_like";
    private static final String KEY_DISLIKE = "acache_key_letsmeet_upload_dislike";

    public static boolean checkLikeNeedToHttp(Context context) {
        return !fetchLike(context).isEmpty();
    }

    public static boolean checkDislikeNeedToHttp(Context context) {
        return !fetchDisLike(context).isEmpty();
    }

    public static List<LetsMeetGameBean> fetchLike(Context context) {
        return fetch(context, KEY_LIKE);
    }

    public static List<LetsMeetGameBean> fetchDisLike(Context context) {
        return fetch(context, KEY_DISLIKE);
    }

    public static void storeLike(Context context, List<LetsMeetGameBean> likes) {
        // Storing an empty list also works; afterwards checkLikeNeedToHttp reports false.
        cache(context).put(KEY_LIKE, new ArrayList<>(likes));
    }

    public static void storeFailed(Context context, List<LetsMeetGameBean> dislikes) {
        cache(context).put(KEY_DISLIKE, new ArrayList<>(dislikes));
    }

    public static void clear(Context context) {
        cache(context).remove(KEY_LIKE);
    }

    public static void clearFailed(Context context) {
        cache(context).remove(KEY_DISLIKE);
    }

    @SuppressWarnings("unchecked")
    private static List<LetsMeetGameBean> fetch(Context context, String key) {
        List<LetsMeetGameBean> list = (List<LetsMeetGameBean>) cache(context).getAsObject(key);
        // A missing entry reads as null and becomes a new empty list, so callers never get null.
        return list == null ? new ArrayList<>() : list;
    }

    private static ACache cache(Context context) {
        // Looked up on every call, e.g. user id 42 gives the cache name "42_letsmeet_upload".
        return ACache.get(context, App.getUser_2().getUsr_id() + "_letsmeet_upload");
    }
}
