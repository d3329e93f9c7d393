/*
 * Reads and writes MY_APP_DB_DATA rows, each holding last_open_time, open_times, app_name and
 * pck_name, through the Room database given to the constructor. Each write method wraps one
 * prebuilt adapter or shared statement in a transaction, which commits only when the statement
 * returns normally. Reads map columns by name into MyAppDbData, either once by pck_name or as
 * LiveData that runs its query again whenever the invalidation tracker reports a change to the
 * table. Update, delete and lookup find rows by pck_name, and two bulk statements zero a counter
 * column across every row.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are raw types, so calls on them are unchecked; this annotation hides those
 * warnings.
 */
@SuppressWarnings("unchecked")
public class MyAppDbDataDaoImpl implements MyAppDbDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Each bulk reset owns one shared statement, compiled once and borrowed by its method on every
   * call.
   */
  private final SharedSQLiteStatement clearOpenTimesStatement;

  private final SharedSQLiteStatement clearLastOpenTimeStatement;

  public MyAppDbDataDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<com.selvevik.free.db.entity.MyAppDbData>(database) {

      @Override
      public String createQuery() {
        // Placeholders are bound by position below: 1 last_open_time, 2 open_times, 3 app_name, 4
        // pck_name. With OR ABORT, a constraint conflict throws out of insertMyAppDbData and its
        // transaction rolls back.
        return "INSERT OR ABORT INTO `MY_APP_DB_DATA`(`last_open_time`,`open_times`,`app_name`,`pck_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.MyAppDbData value) {
        // The two counters are bound straight from the getters with no null branch, unlike the two
        // string columns.
        statement.bindLong(1, value.getLastOpenTime());
        statement.bindLong(2, value.getOpenTimes());
        if (value.getAppName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3,value.getAppName());
        }
        if (value.getPckName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4,value.getPckName());
        }
      }
    };
    this.deletionAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<com.selvevik.free.db.entity.MyAppDbData>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MY_APP_DB_DATA` WHERE `pck_name` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.MyAppDbData value) {
        // A null pck_name binds NULL, and since NULL equals nothing in SQL, no row is deleted.
        if (value.getPckName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1,value.getPckName());
        }
      }
    };
    this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<com.selvevik.free.db.entity.MyAppDbData>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MY_APP_DB_DATA` SET `last_open_time` = ?,`open_times` = ?,`app_name` = ?,`pck_name` = ? WHERE `pck_name` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.MyAppDbData value) {
        statement.bindLong(1, value.getLastOpenTime());
        statement.bindLong(2, value.getOpenTimes());
        if (value.getAppName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3,value.getAppName());
        }
        if (value.getPckName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4,value.getPckName());
        }
        // Placeholder 5 is the WHERE key and repeats pck_name, so update overwrites the other
        // three columns of the row found by pck_name. For example, data for "p.one" with
        // open_times 3 sets open_times to 3 on that row only, and pck_name itself cannot change
        // this way.
        if (value.getPckName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5,value.getPckName());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MY_APP_DB_DATA";
        return _query;
      }
    };
    this.clearOpenTimesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // With no WHERE clause, one statement sets open_times to 0 in every row.
        final String _query = "UPDATE MY_APP_DB_DATA SET open_times = 0";
        return _query;
      }
    };
    this.clearLastOpenTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MY_APP_DB_DATA SET last_open_time = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertMyAppDbData(com.selvevik.free.db.entity.MyAppDbData data) {
    // The mark is reached only when insert returns, so a thrown conflict leaves it unmarked and
    // endTransaction rolls the insert back.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(data);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteMyAppDbData(com.selvevik.free.db.entity.MyAppDbData data) {
    this.database.beginTransaction();
    try {
      deletionAdapter.handle(data);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(com.selvevik.free.db.entity.MyAppDbData data) {
    this.database.beginTransaction();
    try {
      updateAdapter.handle(data);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in finally, so the
    // borrowed statement returns to its holder even if the delete throws.
    final android.arch.persistence.db.SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void clearOpenTimes() {
    // Uses the same acquire, transaction and release order as deleteAll; the single UPDATE touches
    // all rows and does nothing on an empty table.
    final android.arch.persistence.db.SupportSQLiteStatement stmt = clearOpenTimesStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      clearOpenTimesStatement.release(stmt);
    }
  }

  @Override
  public void clearLastOpenTime() {
    final android.arch.persistence.db.SupportSQLiteStatement stmt = clearLastOpenTimeStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      clearLastOpenTimeStatement.release(stmt);
    }
  }

  @Override
  public LiveData<List<com.selvevik.free.db.entity.MyAppDbData>> getMyAppDbDataAll() {
    final String _sql = "SELECT * FROM MY_APP_DB_DATA";
    // The pooled query with no arguments is kept for the life of this LiveData because every
    // recompute runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new android.arch.lifecycle.ComputableLiveData<List<com.selvevik.free.db.entity.MyAppDbData>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<com.selvevik.free.db.entity.MyAppDbData> compute() {
        // Registration happens on the first compute only. The field holds the observer strongly
        // because the tracker keeps only a weak reference to it.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("MY_APP_DB_DATA") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // A change to MY_APP_DB_DATA makes compute run again and deliver the new list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          // Indexes are looked up by column name once per query, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfLastOpenTime = _cursor.getColumnIndexOrThrow("last_open_time");
          final int _cursorIndexOfOpenTimes = _cursor.getColumnIndexOrThrow("open_times");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          final int _cursorIndexOfPckName = _cursor.getColumnIndexOrThrow("pck_name");
          // Capacity comes from getCount, and an empty table gives an empty list.
          final List<com.selvevik.free.db.entity.MyAppDbData> _result = new ArrayList<com.selvevik.free.db.entity.MyAppDbData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.selvevik.free.db.entity.MyAppDbData _item;
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
            final int _tmpOpenTimes;
            _tmpOpenTimes = _cursor.getInt(_cursorIndexOfOpenTimes);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpPckName;
            _tmpPckName = _cursor.getString(_cursorIndexOfPckName);
            // The constructor takes last_open_time, open_times, app_name, pck_name in that order,
            // matching the reads above.
            _item = new com.selvevik.free.db.entity.MyAppDbData(_tmpLastOpenTime,_tmpOpenTimes,_tmpAppName,_tmpPckName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only once this LiveData is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public com.selvevik.free.db.entity.MyAppDbData getMyAppDbDataByPckName(String pckName) {
    final String _sql = "SELECT * FROM MY_APP_DB_DATA WHERE pck_name = ?";
    // A pooled query with one argument, released in finally after the cursor closes because this
    // result is read only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pckName binds NULL, which matches no row, so the result is null.
    if (pckName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckName);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfLastOpenTime = _cursor.getColumnIndexOrThrow("last_open_time");
      final int _cursorIndexOfOpenTimes = _cursor.getColumnIndexOrThrow("open_times");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfPckName = _cursor.getColumnIndexOrThrow("pck_name");
      final com.selvevik.free.db.entity.MyAppDbData _result;
      // Only the first row is read; further matches are ignored and no match gives null.
      if (_cursor.moveToFirst()) {
        final long _tmpLastOpenTime;
        _tmpLastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
        final int _tmpOpenTimes;
        _tmpOpenTimes = _cursor.getInt(_cursorIndexOfOpenTimes);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpPckName;
        _tmpPckName = _cursor.getString(_cursorIndexOfPckName);
        _result = new com.selvevik.free.db.entity.MyAppDbData(_tmpLastOpenTime,_tmpOpenTimes,_tmpAppName,_tmpPckName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<com.selvevik.free.db.entity.MyAppDbData> getMyAppDbDataByPckNameLive(String pckName) {
    final String _sql = "SELECT * FROM MY_APP_DB_DATA WHERE pck_name = ?";
    // Unlike in the one-shot lookup, the bound query is kept and reused on each recompute, so no
    // finally here releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pckName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckName);
    }
    return new android.arch.lifecycle.ComputableLiveData<com.selvevik.free.db.entity.MyAppDbData>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected com.selvevik.free.db.entity.MyAppDbData compute() {
        if (observer == null) {
          // The observer watches the whole table, so a change to any row, not only the one with
          // this pck_name, triggers a new query.
          observer = new InvalidationTracker.Observer("MY_APP_DB_DATA") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfLastOpenTime = _cursor.getColumnIndexOrThrow("last_open_time");
          final int _cursorIndexOfOpenTimes = _cursor.getColumnIndexOrThrow("open_times");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          final int _cursorIndexOfPckName = _cursor.getColumnIndexOrThrow("pck_name");
          final com.selvevik.free.db.entity.MyAppDbData _result;
          if(_cursor.moveToFirst()) {
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = _cursor.getLong(_cursorIndexOfLastOpenTime);
            final int _tmpOpenTimes;
            _tmpOpenTimes = _cursor.getInt(_cursorIndexOfOpenTimes);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpPckName;
            _tmpPckName = _cursor.getString(_cursorIndexOfPckName);
            _result = new com.selvevik.free.db.entity.MyAppDbData(_tmpLastOpenTime,_tmpOpenTimes,_tmpAppName,_tmpPckName);
          } else {
            // With no matching row the LiveData value becomes null, for example after
            // deleteMyAppDbData removes this pck_name.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only once this LiveData is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
