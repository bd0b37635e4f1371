/*
 * Caches one serialized wink-type object per user, in a file whose name is the user id followed by
 * the key constant. putCacheWinkType stores it as an object, getCacheWinkType reads it back with a
 * cast, and clear removes only that key.
 */
package com.norrovel.dating.lib.cache;

import android.content.Context;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.HttpWinkResBean;

public class WinkPreferences {
    private static final String ACACHE_KEY_WINK_TYPE2CONTENT = "acache_key_wink_type2content";

    public static void putCacheWinkType(Context context, HttpWinkResBean.WinkResBean tag) {
        ACache ac = ACache.get(context, getFileName());
        ac.put(ACACHE_KEY_WINK_TYPE2CONTENT, tag);
    }

    public static HttpWinkResBean.WinkResBean getCacheWinkType(Context context) {
        ACache ac = ACache.get(context, getFileName());
        // The object is read twice, once for the null test and once to return it. With no entry
        // the method returns null.
        if (ac.getAsObject(ACACHE_KEY_WINK_TYPE2CONTENT) != null) {
            return (HttpWinkResBean.WinkResBean)ac.getAsObject(ACACHE_KEY_WINK_TYPE2CONTENT);
        }
        return null;
    }

    public static void clear(Context context) {
        ACache ac = ACache.get(context, getFileName());
        ac.remove(ACACHE_KEY_WINK_TYPE2CONTENT);
    }

    private static String getFileName() {
        return App.getUser_2().getUsr_id()+ACACHE_KEY_WINK_TYPE2CONTENT;
    }
}
