/*
 * Supplies Room's runtime pieces for LocationDatabase: the open helper with its create, drop, open
 * and schema-check callbacks, the invalidation tracker over country and state, table clearing, and
 * the lazily made DAO. Room calls createOpenHelper when it sets the database up. The
 * RoomOpenHelper callback creates tables in an empty file and checks an existing file against the
 * column layout that table builds. The CREATE statements and that layout describe the same
 * five-column tables, so they must change together.
 */
package com.ralrofen.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What Room's compiler would generate for LocationDatabase (no annotation processor runs here). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDatabase_Impl extends LocationDatabase {
  // volatile lets the double-checked locking in locationDao see a fully built DAO from any thread.
  private volatile LocationDao _locationDao;

  // Both tables key on the text id and mark every column NOT NULL; table below must describe the
  // same types and flags, or validation fails.
  private static final String CREATE_COUNTRY = "CREATE TABLE IF NOT EXISTS `country` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `abbr` TEXT NOT NULL, `weight` INTEGER NOT NULL, `isDeveloped` INTEGER NOT NULL, PRIMARY KEY(`id`))";
  private static final String CREATE_STATE = "CREATE TABLE IF NOT EXISTS `state` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `abbr` TEXT NOT NULL, `countryId` TEXT NOT NULL, `parentStateId` TEXT NOT NULL, PRIMARY KEY(`id`))";

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the version declared on LocationDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL(CREATE_COUNTRY);
        _db.execSQL(CREATE_STATE);
        // Room's bookkeeping table; the row stores the same identity hash that is passed to
        // RoomOpenHelper below, so later opens can compare against it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0a7e3b1f2d94e55a1b6c8d7e9f01234')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Drops only the two entity tables.
        _db.execSQL("DROP TABLE IF EXISTS `country`");
        _db.execSQL("DROP TABLE IF EXISTS `state`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Keeps the open connection on RoomDatabase and starts invalidation tracking once the file
        // is open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // The bundled file has no room_master_table, so Room checks its tables against these.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // TableInfo equality compares the table's columns, foreign keys and indices, so any extra,
        // missing or retyped column in the file fails the check.
        final TableInfo _country = table("country", "weight", "isDeveloped");
        final TableInfo _existingCountry = TableInfo.read(_db, "country");
        if (!_country.equals(_existingCountry)) {
          // A false result stops Room from opening the database and reports this
          // expected-versus-found text.
          return new RoomOpenHelper.ValidationResult(false, "country(com.ralrofen.common.db.DbCountryEntity).\n"
                  + " Expected:\n" + _country + "\n Found:\n" + _existingCountry);
        }
        // The state check is the same as the country check, but its two extra columns are expected
        // as TEXT.
        final TableInfo _state = table("state", "countryId", "parentStateId");
        final TableInfo _existingState = TableInfo.read(_db, "state");
        if (!_state.equals(_existingState)) {
          return new RoomOpenHelper.ValidationResult(false, "state(com.ralrofen.common.db.DbStateEntity).\n"
                  + " Expected:\n" + _state + "\n Found:\n" + _existingState);
        }
        // Both tables match, so the file is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0a7e3b1f2d94e55a1b6c8d7e9f01234", "5d1f0a9c3b7e42a8b6e0c4d2f1a3b5c7");
    // The file name comes from the builder's configuration, and RoomOpenHelper receives every
    // open, create and upgrade event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Opens through whichever SQLite helper factory the Room builder configured.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // id, name and abbr (TEXT, id the key), then the table's own two columns: INTEGER for country's,
  // TEXT for state's.
  private static TableInfo table(String name, String fourth, String fifth) {
    // The type depends only on the table name, so any name other than "country" gets TEXT for its
    // last two columns.
    final String _type = name.equals("country") ? "INTEGER" : "TEXT";
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
    // Primary-key position 1 marks id as the only key column; the other columns use 0.
    _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columns.put("abbr", new TableInfo.Column("abbr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Each column is required and has no default, matching the NOT NULL columns created above.
    _columns.put(fourth, new TableInfo.Column(fourth, _type, true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columns.put(fifth, new TableInfo.Column(fifth, _type, true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // No foreign keys or indices are expected, and the CREATE statements declare none.
    return new TableInfo(name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views; observers can watch the country and state tables
    // directly.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "country", "state");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. endTransaction in finally commits only if
      // setTransactionSuccessful was reached; otherwise it rolls back both deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LocationDao needs no type converters.
    _typeConvertersMap.put(LocationDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist for this single-version schema.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public LocationDao locationDao() {
    // The fast path skips the lock once the DAO exists; the second check inside the lock keeps two
    // threads from each building one.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
