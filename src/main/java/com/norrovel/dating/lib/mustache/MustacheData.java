package com.norrovel.dating.lib.mustache;

import android.content.Context;

import com.norrovel.dating.lib.app.App;

/** Location look-ups by id or name over the location database. */
public class MustacheData {
    public static final int TYPE_COUNTRY = 1001;

    /** The name of a country (type 1001) by id, "" when unknown. */
    public static String getDataItem(Context context, int type, String key) {
        MustacheBean bean = type == TYPE_COUNTRY ? new LocationDao(context).queryCountryByID(key) : null;
        return bean == null ? "" : bean.getValue();
    }

    /** States are kept per country: the country id is the handle getStateItem takes. */
    public static String getState(String countryKey, Context context) {
        return countryKey;
    }

    public static String getStateItem(String countryKey, String stateKey) {
        MustacheBean bean = new LocationDao(App.getInstance()).queryStateByIdAndCountryID(stateKey, countryKey);
        return bean == null ? "" : bean.getValue();
    }

    public static MustacheBean[] getStateWithAllStatesItem(String countryKey, Context context) {
        return new LocationDao(context).queryStatesByCountryID(countryKey, 0);
    }

    public static String getCountryIDByName(Context context, String name) {
        MustacheBean bean = new LocationDao(context).queryCountryByName(name);
        return bean == null ? "" : bean.getKey();
    }

    public static String getStateID(Context context, String countryId, String stateName) {
        MustacheBean bean = new LocationDao(context).queryStateByNameAndCountryID(stateName, countryId);
        return bean == null ? "" : bean.getKey();
    }
}
