/*
 * Loads each country the location database returns into the inherited mCacheDataMap, keyed by id
 * with the name as value. A null context or a null result leaves the cache as it was.
 */
package com.norrovel.dating.lib.mustache;

import android.content.Context;

/** The countries (from the location database), by id. */
public class MustacheCountry extends MustacheBase {

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        MustacheBean[] countries = new LocationDao(context).queryAllCountry();
        if (countries != null) {
            for (MustacheBean country : countries) {
                mCacheDataMap.put(country.getKey(), country.getValue());
            }
        }
    }
}
