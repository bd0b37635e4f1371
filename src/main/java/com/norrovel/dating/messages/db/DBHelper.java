/*
 * Opens and caches one xUtils database per logged-in user, named after that user's id, and hands
 * it out through a synchronized static accessor.
 */
package com.norrovel.dating.messages.db;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {

    /**
     * Raising this version makes xUtils call the upgrade listener, which drops the whole database
     * rather than migrating it.
     */
    private static int dbVersionCode = 12;
    private static DbManager mInstance;
    private static String mDbUserId;

    private DBHelper() {
        throw new IllegalStateException("DBHelper class");
    }

    /**
     * When the current user id is non-empty and differs from the id the cache was opened for, the
     * cache is dropped and a database for the new user is opened. With no logged-in user and
     * nothing cached, null is returned; with no user but a cached database, the old one is
     * returned.
     */
    public static synchronized DbManager getInstance() {
        String currentUsrId = App.getUser_2() != null ? App.getUser_2().getUsr_id() : null;
        if (mInstance != null && !TextUtils.isEmpty(currentUsrId) && !TextUtils.equals(mDbUserId, currentUsrId)) {
            mInstance = null;
        }
        if (mInstance == null) {
            x.Ext.init(App.getInstance());
            if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getUsr_id())){
                mDbUserId = App.getUser_2().getUsr_id();
                // The database name is the user id itself, so each account gets a separate file.
                mInstance = x.getDb(new DbManager.DaoConfig()
                        .setDbName(App.getUser_2().getUsr_id())
                        .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                            @Override
                            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                                try {
                                    db.dropDb();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setDbVersion(dbVersionCode)
                        .setDbOpenListener(new DbManager.DbOpenListener() {
                            @Override
                            public void onDbOpened(DbManager db) {
                                // 开启WAL
                                db.getDatabase().enableWriteAheadLogging();

                            }
                        }));
            }
        }
        return mInstance;
    }

    /**
     * Adds the messaged_from_me column to the user table; a failure is only printed.
     */
    private static void upgradeToVersion2(DbManager db) {
        try {
            db.execNonQuery("alter table user add messaged_from_me INTEGER ");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
