/*
 * Implements LocationDao's suspend queries. Each method acquires a RoomSQLiteQuery, binds its
 * arguments, wraps the row mapping in a Callable and hands that Callable to CoroutinesRoom.execute
 * through run. countries and states map cursor columns by name into entity objects, then free the
 * cursor and statement. first narrows a list query to its first row for the single-row lookups.
 * All queries share the one RoomDatabase passed to the constructor.
 */
package com.ralrofen.common.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/** What Room's compiler would generate for LocationDao: each query runs off the main thread. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  private final RoomDatabase __db;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Seen from Java, a suspend function takes a Continuation and returns Object: either the result
  // or a marker that the call suspended.
  @Override
  public Object getCountryList(final Continuation<? super List<DbCountryEntity>> continuation) {
    return run(countries(RoomSQLiteQuery.acquire("SELECT * FROM country ORDER BY weight DESC, name", 0)), continuation);
  }

  @Override
  public Object getCountryLimitList(final List<String> ids, final Continuation<? super List<DbCountryEntity>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM country WHERE id IN (");
    // Placeholders match the list size: two ids give "IN (?,?)", and the loop binds them at
    // indexes 1 and 2 in list order, since SQLite argument indexes start at 1.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex++, _item);
    }
    return run(countries(_statement), continuation);
  }

  @Override
  public Object getCountryById(final String id, final Continuation<? super DbCountryEntity> continuation) {
    // id is the country table's primary key, so at most one row can match.
    return first(countries(bound("SELECT * FROM country WHERE id = ?", id)), continuation);
  }

  @Override
  public Object getCountryByName(final String name, final Continuation<? super DbCountryEntity> continuation) {
    // name carries no unique constraint, so if several rows share a name, the first one SQLite
    // returns is used.
    return first(countries(bound("SELECT * FROM country WHERE name = ?", name)), continuation);
  }

  @Override
  public Object getStateById(final String id, final Continuation<? super DbStateEntity> continuation) {
    return first(states(bound("SELECT * FROM state WHERE id = ?", id)), continuation);
  }

  @Override
  public Object getStateListByCountryId(final String countryId, final Continuation<? super List<DbStateEntity>> continuation) {
    return run(states(bound("SELECT * FROM state WHERE countryId = ? ORDER BY name", countryId)), continuation);
  }

  // Shared by every single-argument query: acquires a statement sized for one argument and binds
  // that argument at index 1.
  private static RoomSQLiteQuery bound(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindString(1, arg);
    return _statement;
  }

  private Callable<List<DbCountryEntity>> countries(final RoomSQLiteQuery _statement) {
    return new Callable<List<DbCountryEntity>>() {
      @Override
      public List<DbCountryEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the cursor's row count.
          final List<DbCountryEntity> _result = new ArrayList<DbCountryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Columns are looked up by name on each row; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            _result.add(new DbCountryEntity(string(_cursor, "id"), string(_cursor, "name"), string(_cursor, "abbr"),
                _cursor.getInt(_cursor.getColumnIndexOrThrow("weight")), _cursor.getInt(_cursor.getColumnIndexOrThrow("isDeveloped"))));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    };
  }

  private Callable<List<DbStateEntity>> states(final RoomSQLiteQuery _statement) {
    return new Callable<List<DbStateEntity>>() {
      @Override
      public List<DbStateEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DbStateEntity> _result = new ArrayList<DbStateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // All five state columns are read as text, in the order id, name, abbr, countryId,
            // parentStateId.
            _result.add(new DbStateEntity(string(_cursor, "id"), string(_cursor, "name"), string(_cursor, "abbr"),
                string(_cursor, "countryId"), string(_cursor, "parentStateId")));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    };
  }

  private static String string(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  // Each call gets a fresh cancellation signal. false means the Callable runs outside a
  // transaction.
  private <T> Object run(Callable<T> callable, Continuation<? super T> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, callable, continuation);
  }

  // The first row, or null when there is none.
  private <T> Object first(final Callable<List<T>> _rows, Continuation<? super T> continuation) {
    return run(new Callable<T>() {
      @Override
      public T call() throws Exception {
        // The list query runs inside this outer Callable, so reading the rows and picking the
        // first happen within one execute call.
        final List<T> _list = _rows.call();
        // An empty result becomes null, which the Kotlin side sees as the DAO's nullable return.
        return _list.isEmpty() ? null : _list.get(0);
      }
    }, continuation);
  }
}
