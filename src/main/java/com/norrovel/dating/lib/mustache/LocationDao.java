/*
 * Read-only lookups of countries, states and cities in a SQLite database opened through
 * LocationHelper. Every query selects id and name and maps each row to a MustacheBean with the id
 * as key and the name as value. States are linked to countries, and cities to states, through
 * their parent column. List queries can add extra labelled entries such as "All" or "Other
 * cities". Each method opens a readable database and closes its cursor and the database before
 * returning.
 */
package com.norrovel.dating.lib.mustache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;

public class LocationDao {
    private Context mContext;
    public LocationDao(Context mContext) {
        helper = new LocationHelper(mContext);
        this.mContext = mContext;
    }

    /**
     * Created once per DAO; each query asks it for a fresh readable database.
     */
    private LocationHelper helper;
    /**
     * Overwritten by every single-row and state/city query; queryAllCountry uses a local variable
     * instead.
     */
    private SQLiteDatabase db;
    /**
     * Counts null databases across all queryAllCountry calls on this instance; once it reaches 3,
     * a null database returns null at once.
     */
    private int retryCount = 0;

    public MustacheBean[] queryAllCountry() {
        return queryAllCountry(false);
    }

    /**
     * Returns null when the database stays unavailable, an empty array when the cursor is null,
     * otherwise one entry per row.
     */
    public MustacheBean[] queryAllCountry(boolean limit_country) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null) {
            // Retries by recursion, so up to three more attempts are made before giving up.
            if (retryCount < 3) {
                retryCount++;
                return queryAllCountry(limit_country);
            } else {
                return null;
            }
        }
        // The string resource is inserted as the IN list: a value such as "1,2" gives "where id IN
        // (1,2)". An empty resource or a false flag lists every country.
        String limitCountry = ViewUtils.getString(R.string.limit_country);
        String sql = "select id,name from country";
        if (limit_country && !TextUtils.isEmpty(limitCountry)) {
            sql = "select id,name from country where id IN (" + limitCountry + ")";
        }

        Cursor cursor = db.rawQuery(sql, null);
        MustacheBean[] array;

        if (cursor != null) {
            // Sized from getCount, so filling one slot per row never overruns.
            array = new MustacheBean[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                MustacheBean bean = new MustacheBean();
                bean.setKey(cursor.getString(0));
                bean.setValue(cursor.getString(1));
                array[index] = bean;
                index++;
            }
            cursor.close();
        } else {
            array = new MustacheBean[0];
        }
        db.close();
        return array;
    }

    public MustacheBean queryCountryByID(String key) {
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Returns the last matching row, or null when the id is unknown.
        Cursor cursor = db.rawQuery("select id,name from country where id= ?", new String[]{key});
        MustacheBean value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }


    public MustacheBean queryCountryByName(String name) {
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("select id,name from country where name= ?", new String[]{name});
        MustacheBean value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }

    /**
     * @param key  countryId
     * @param type 0为带all_states,其他不带.
     */
    public MustacheBean[] queryStatesByCountryID(String key, int type) {
        // An empty country id returns null without opening the database.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        MustacheBean[] array = null;
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("select id,name from state where parent= ? order by name", new String[]{key});
        // With no states the result stays null rather than an empty array. With type 0 an "All
        // states" entry with a null key takes slot 0 and rows shift up: 5 states give a length of
        // 6.
        if (cursor != null && cursor.getCount() > 0) {
            int index = 0;
            if (type == 0) {
                array = new MustacheBean[cursor.getCount() + 1];
                MustacheBean bean = new MustacheBean();
                bean.setKey(null);
                bean.setValue(mContext.getString(R.string.All_states));
                array[0] = bean;
                index = 1;
            } else {
                array = new MustacheBean[cursor.getCount()];
            }

            while (cursor.moveToNext()) {
                MustacheBean bean = new MustacheBean();
                bean.setKey(cursor.getString(0));
                bean.setValue(cursor.getString(1));
                array[index] = bean;
                index++;
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return array;
    }

    public MustacheBean queryStateByID(String stateID) {
        // An empty state id returns null without querying.
        if (TextUtils.isEmpty(stateID)) {
            return null;
        }
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("select id,name from state where id= ?", new String[]{stateID});
        MustacheBean value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }

    public MustacheBean queryStateByNameAndCountryID(String stateName, String countryId) {
        if (TextUtils.isEmpty(stateName) || TextUtils.isEmpty(countryId)) {
            return null;
        }
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // The extra null fills the CancellationSignal parameter of rawQuery, so the query cannot
        // be cancelled.
        Cursor cursor = db.rawQuery("select id,name from state where name= ? and parent= ?", new String[]{stateName, countryId}, null);
        MustacheBean value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }

    public MustacheBean queryStateByIdAndCountryID(String stateId, String countryId) {
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("select id,name from state where id= ? and parent= ?", new String[]{stateId, countryId});
        MustacheBean value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }

    /**
     * Walks all rows and keeps only the last; returns null for a null or empty cursor. The caller
     * closes the cursor.
     */
    private MustacheBean getMustacheBean(Cursor cursor) {
        MustacheBean value = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = new MustacheBean();
                value.setKey(cursor.getString(0));
                value.setValue(cursor.getString(1));
            }
        }
        return value;
    }

    /**
     * Key of the "Other cities" entry added by queryCitysByStateID with type 1.
     */
    public static final String DEFAULT_CITY = "-1000000";

    /**
     * @param key  stateID
     * @param type 1为带Other Cities,0为带All Cities,其他不带
     */
    public MustacheBean[] queryCitysByStateID(String key, int type) {
        // An empty state id returns null; a state without cities also returns null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        MustacheBean[] array = null;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id,name from city where parent= ? order by name", new String[]{key});
        if (cursor != null && cursor.getCount() > 0) {
            int index = 0;
            // Type 0 puts an "All" entry with key "" at slot 0, unlike the null key of the "All
            // states" entry, so 4 cities fill slots 1 to 4.
            if (type == 0) {
                array = new MustacheBean[cursor.getCount() + 1];
                MustacheBean bean = new MustacheBean();
                bean.setValue(mContext.getString(R.string.label_all));
                bean.setKey("");
                array[index] = bean;
                index = 1;
            } else if (type == 1) {
                array = new MustacheBean[cursor.getCount() + 1];
            } else {
                array = new MustacheBean[cursor.getCount()];
            }

            // Type 1 writes "Other cities" into the last slot: 4 cities fill slots 0 to 3 and this
            // entry sits at slot 4.
            if (type == 1) {
                MustacheBean bean = new MustacheBean();
                bean.setValue(mContext.getString(R.string.Other_cities));
                bean.setKey(DEFAULT_CITY);
                array[cursor.getCount()] = bean;
            }

            while (cursor.moveToNext()) {
                MustacheBean bean = new MustacheBean();
                bean.setKey(cursor.getString(0));
                bean.setValue(cursor.getString(1));
                array[index] = bean;
                index++;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return array;
    }

    public MustacheBean queryCityByID(String cityID) {
        MustacheBean value = null;
        // An empty city id returns null without opening the database.
        if (TextUtils.isEmpty(cityID)) {
            return null;
        }
        db = helper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("select id,name from city where id= ?", new String[]{cityID});
        value = getMustacheBean(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return value;
    }


}
