package com.norrovel.dating.lib.mustache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The location database (tables country, state and city: id, name, parent). It is the asset
 * location.db when the app ships one, copied once to the databases folder; else the tables are made
 * and filled from the asset location.csv (lines "table,id,name[,parent]") when there is one.
 */
public class LocationHelper extends SQLiteOpenHelper {
    private static final String NAME = "location.db";
    private final Context context;

    public LocationHelper(Context context) {
        super(context, copyAsset(context), null, 1);
        this.context = context.getApplicationContext();
    }

    private static String copyAsset(Context context) {
        File db = context.getDatabasePath(NAME);
        if (!db.exists()) {
            try (InputStream in = context.getAssets().open(NAME)) {
                db.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(db)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                db.delete();
                // No asset: onCreate makes the empty tables.
            }
        }
        return NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists country (id text primary key, name text)");
        db.execSQL("create table if not exists state (id text, name text, parent text)");
        db.execSQL("create table if not exists city (id text, name text, parent text)");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("location.csv"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",", -1);
                ContentValues row = new ContentValues();
                row.put("id", f[1]);
                row.put("name", f[2]);
                if (f.length > 3) row.put("parent", f[3]);
                db.insert(f[0], null, row);
            }
        } catch (IOException e) {
            // No rows shipped: the tables stay empty.
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
