/*
 * Saves the last search filter in an ACache whose name includes the signed-in member's id, so each
 * member on the device keeps their own filter. The key is fixed, so each save replaces the one
 * before.
 */
package com.norrovel.dating.browse.cache;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.FilterBean;

/** Keeps, per user, the filter the member last searched with. */
public class SearchHistoryStore {
    private static final String store_key_seek_filter = "acache_key_browse_seek_filter";

    public static void setSeekFilter(FilterBean filterBean) {
        ACache.get(App.getInstance(), App.getUser_2().getUsr_id() + "_browse_search_history").put(store_key_seek_filter, filterBean);
    }
}
