/*
 * Implements the QUICK_VISIT data access over a RoomDatabase with explicitly bound SQL. Writes go
 * through statements built in the constructor, and each runs inside a transaction that commits
 * only if the statement finishes without throwing. Synchronous reads acquire a pooled query, map
 * each cursor row by column index, then close the cursor and release the query. The two LiveData
 * reads instead keep their query until their holder is finalized, and they recompute whenever the
 * invalidation tracker reports a change to QUICK_VISIT. Booleans are stored as the integers 1 or
 * 0.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.selvevik.free.bean.BookmarksAllData;
import com.selvevik.free.db.entity.QuickVisit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuickVisitDaoImpl implements QuickVisitDao {
  /**
   * Shared by every method: it supplies transactions, query execution and the invalidation tracker
   * that drives the LiveData reads.
   */
  private final RoomDatabase database;
  /**
   * Holds the insert statement, built once and reused, and binds one entity per call.
   */
  private final EntityInsertionAdapter insertionAdapter;
  /**
   * Deletes by matching app_url only; the other fields of the passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;
  /**
   * Rewrites all seven columns of the row whose app_url equals the entity's app_url.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;
  /**
   * Reusable statement that deleteAll acquires and must release after each use so the next caller
   * can acquire it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public QuickVisitDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<QuickVisit>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate unique value, fail the
        // statement and throw rather than replace the existing row.
        return "INSERT OR ABORT INTO `QUICK_VISIT`(`app_name`,`icon_url`,`app_url`,`visit_times`,`last_visit_time`,`is_first_launch`,`is_add_marker`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickVisit value) {
        // Placeholders are numbered from 1 in the order of the column list. A null text field is
        // bound as SQL NULL, so each of the seven slots gets a value.
        if (value.getAppName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconUrl());
        }
        if (value.getAppUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppUrl());
        }
        // visit_times is an int widened to long for binding, while last_visit_time is bound as the
        // long it already is.
        stmt.bindLong(4, value.getVisitTimes());
        stmt.bindLong(5, value.getLastVisitTime());
        // Booleans become 1 or 0; for example, isFirstLaunch true stores 1. The readers turn any
        // nonzero value back into true.
        stmt.bindLong(6, value.isFirstLaunch() ? 1 : 0);
        stmt.bindLong(7, value.isAddMarker() ? 1 : 0);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<QuickVisit>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `QUICK_VISIT` WHERE `app_url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickVisit value) {
        // A null app_url makes the WHERE compare against NULL, which SQL never treats as equal, so
        // such an entity deletes nothing.
        if (value.getAppUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppUrl());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<QuickVisit>(database) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint conflict instead of resolving it.
        return "UPDATE OR ABORT `QUICK_VISIT` SET `app_name` = ?,`icon_url` = ?,`app_url` = ?,`visit_times` = ?,`last_visit_time` = ?,`is_first_launch` = ?,`is_add_marker` = ? WHERE `app_url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickVisit value) {
        if (value.getAppName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconUrl());
        }
        if (value.getAppUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppUrl());
        }
        stmt.bindLong(4, value.getVisitTimes());
        stmt.bindLong(5, value.getLastVisitTime());
        stmt.bindLong(6, value.isFirstLaunch() ? 1 : 0);
        stmt.bindLong(7, value.isAddMarker() ? 1 : 0);
        // Slot 8 repeats the app_url from slot 3 to select the row, so an update cannot change a
        // row's URL. An entity whose appUrl is b rewrites the row keyed b and leaves a row keyed a
        // untouched. If no row has b, nothing changes.
        if (value.getAppUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppUrl());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Unlike the entity statements this one has no placeholders, so it executes without any
        // binding.
        String _query = "DELETE FROM QUICK_VISIT";
        return _query;
      }
    };
  }

  @Override
  public void insertQuickVisit(QuickVisit quickVisit) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls the
    // insert back before the exception propagates.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(quickVisit);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteQuickVisit(QuickVisit quickVisit) {
    this.database.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE; a URL that matches no row simply removes
      // nothing.
      deletionAdapter.handle(quickVisit);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateQuickVisit(QuickVisit quickVisit) {
    this.database.beginTransaction();
    try {
      // Same commit-or-roll-back pattern as insert; if no row has the entity's URL, the table
      // stays unchanged.
      updateAdapter.handle(quickVisit);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<QuickVisit>> getQuickVisitAll() {
    final String _sql = "SELECT * FROM QUICK_VISIT";
    // This query lives as long as the LiveData holder and is released only in finalize, because
    // compute runs again after each invalidation and needs it each time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<QuickVisit>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<QuickVisit> compute() {
        // The observer is created on the first compute and kept in this field, because the tracker
        // holds it only weakly. Without the field it could be collected, and updates would stop.
        if (observer == null) {
          // Recompute the live data whenever QUICK_VISIT changes
          observer = new InvalidationTracker.Observer("QUICK_VISIT") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate schedules compute again, so each change to QUICK_VISIT re-reads the
              // whole table.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are looked up once per compute. getColumnIndexOrThrow throws if a
          // column is absent, which stops the read instead of mapping the wrong data.
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
          final int _cursorIndexOfAppUrl = _cursor.getColumnIndexOrThrow("app_url");
          final int _cursorIndexOfVisitTimes = _cursor.getColumnIndexOrThrow("visit_times");
          final int _cursorIndexOfLastVisitTime = _cursor.getColumnIndexOrThrow("last_visit_time");
          final int _cursorIndexOfIsFirstLaunch = _cursor.getColumnIndexOrThrow("is_first_launch");
          final int _cursorIndexOfIsAddMarker = _cursor.getColumnIndexOrThrow("is_add_marker");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<QuickVisit> _result = new ArrayList<QuickVisit>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuickVisit _item;
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpAppUrl;
            _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
            final int _tmpVisitTimes;
            _tmpVisitTimes = _cursor.getInt(_cursorIndexOfVisitTimes);
            final long _tmpLastVisitTime;
            _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
            final boolean _tmpIsFirstLaunch;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFirstLaunch);
            // Any nonzero integer reads as true: a stored 1 gives true and 0 gives false.
            _tmpIsFirstLaunch = _tmp != 0;
            final boolean _tmpIsAddMarker;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddMarker);
            _tmpIsAddMarker = _tmp_1 != 0;
            _item = new QuickVisit(_tmpAppName,_tmpIconUrl,_tmpAppUrl,_tmpVisitTimes,_tmpLastVisitTime,_tmpIsFirstLaunch,_tmpIsAddMarker);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes on every path, but the query stays acquired for later recomputes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the holder is garbage collected, which is its only
        // release.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<BookmarksAllData>> getQuickVisitAsBookMarkDesc() {
    // Only two aliased columns are selected, so the mapping below looks them up by the aliases
    // iconUrl and appName, not by the table's column names.
    final String _sql = "SELECT QUICK_VISIT.icon_url as iconUrl,QUICK_VISIT.app_name as appName FROM QUICK_VISIT ORDER BY last_visit_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<BookmarksAllData>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<BookmarksAllData> compute() {
        if (observer == null) {
          // Recompute the live data whenever QUICK_VISIT changes
          observer = new InvalidationTracker.Observer("QUICK_VISIT") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered the same way as in getQuickVisitAll, so any QUICK_VISIT change the tracker
          // reports, including deleteAll, yields a fresh newest-first list.
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          final List<BookmarksAllData> _result = new ArrayList<BookmarksAllData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BookmarksAllData _item;
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            // The constructor takes the icon URL first and the app name second, matching the
            // select order.
            _item = new BookmarksAllData(_tmpIconUrl,_tmpAppName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<QuickVisit> getQuickVisitDesc() {
    // Runs on the calling thread and returns a snapshot; later table changes do not reach the
    // returned list.
    final String _sql = "SELECT * FROM QUICK_VISIT ORDER BY last_visit_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rows arrive by last_visit_time, largest first, so stored values 300, 100, 200 come back as
    // 300, 200, 100. Rows with equal times have no defined order among themselves.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfAppUrl = _cursor.getColumnIndexOrThrow("app_url");
      final int _cursorIndexOfVisitTimes = _cursor.getColumnIndexOrThrow("visit_times");
      final int _cursorIndexOfLastVisitTime = _cursor.getColumnIndexOrThrow("last_visit_time");
      final int _cursorIndexOfIsFirstLaunch = _cursor.getColumnIndexOrThrow("is_first_launch");
      final int _cursorIndexOfIsAddMarker = _cursor.getColumnIndexOrThrow("is_add_marker");
      final List<QuickVisit> _result = new ArrayList<QuickVisit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuickVisit _item;
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        final int _tmpVisitTimes;
        _tmpVisitTimes = _cursor.getInt(_cursorIndexOfVisitTimes);
        final long _tmpLastVisitTime;
        _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
        final boolean _tmpIsFirstLaunch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstLaunch);
        _tmpIsFirstLaunch = _tmp != 0;
        final boolean _tmpIsAddMarker;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddMarker);
        _tmpIsAddMarker = _tmp_1 != 0;
        _item = new QuickVisit(_tmpAppName,_tmpIconUrl,_tmpAppUrl,_tmpVisitTimes,_tmpLastVisitTime,_tmpIsFirstLaunch,_tmpIsAddMarker);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query are both released in finally, so a mapping failure still returns the
      // query to the pool.
      _statement.release();
    }
  }

  @Override
  public QuickVisit getQuickVisitByAppUrl(String appUrl) {
    final String _sql = "SELECT * FROM QUICK_VISIT WHERE app_url = ?";
    // The 1 passed to acquire is the number of placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null appUrl binds NULL, and app_url = NULL matches no row, so the method then returns
    // null.
    if (appUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, appUrl);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfAppUrl = _cursor.getColumnIndexOrThrow("app_url");
      final int _cursorIndexOfVisitTimes = _cursor.getColumnIndexOrThrow("visit_times");
      final int _cursorIndexOfLastVisitTime = _cursor.getColumnIndexOrThrow("last_visit_time");
      final int _cursorIndexOfIsFirstLaunch = _cursor.getColumnIndexOrThrow("is_first_launch");
      final int _cursorIndexOfIsAddMarker = _cursor.getColumnIndexOrThrow("is_add_marker");
      final QuickVisit _result;
      // Only the first matching row is mapped. If several rows share the URL the rest are ignored,
      // and with none the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        final int _tmpVisitTimes;
        _tmpVisitTimes = _cursor.getInt(_cursorIndexOfVisitTimes);
        final long _tmpLastVisitTime;
        _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
        final boolean _tmpIsFirstLaunch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstLaunch);
        _tmpIsFirstLaunch = _tmp != 0;
        final boolean _tmpIsAddMarker;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddMarker);
        _tmpIsAddMarker = _tmp_1 != 0;
        _result = new QuickVisit(_tmpAppName,_tmpIconUrl,_tmpAppUrl,_tmpVisitTimes,_tmpLastVisitTime,_tmpIsFirstLaunch,_tmpIsAddMarker);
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
  public QuickVisit getQuickVisitByAppName(String appName) {
    final String _sql = "SELECT * FROM QUICK_VISIT WHERE app_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As with the URL lookup, a null name binds NULL and can match nothing.
    if (appName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, appName);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfAppUrl = _cursor.getColumnIndexOrThrow("app_url");
      final int _cursorIndexOfVisitTimes = _cursor.getColumnIndexOrThrow("visit_times");
      final int _cursorIndexOfLastVisitTime = _cursor.getColumnIndexOrThrow("last_visit_time");
      final int _cursorIndexOfIsFirstLaunch = _cursor.getColumnIndexOrThrow("is_first_launch");
      final int _cursorIndexOfIsAddMarker = _cursor.getColumnIndexOrThrow("is_add_marker");
      final QuickVisit _result;
      // Names are compared exactly as stored. With several rows of the same name, only the first
      // the query yields is used, and no ORDER BY fixes which one that is.
      if(_cursor.moveToFirst()) {
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpAppUrl;
        _tmpAppUrl = _cursor.getString(_cursorIndexOfAppUrl);
        final int _tmpVisitTimes;
        _tmpVisitTimes = _cursor.getInt(_cursorIndexOfVisitTimes);
        final long _tmpLastVisitTime;
        _tmpLastVisitTime = _cursor.getLong(_cursorIndexOfLastVisitTime);
        final boolean _tmpIsFirstLaunch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstLaunch);
        _tmpIsFirstLaunch = _tmp != 0;
        final boolean _tmpIsAddMarker;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAddMarker);
        _tmpIsAddMarker = _tmp_1 != 0;
        _result = new QuickVisit(_tmpAppName,_tmpIconUrl,_tmpAppUrl,_tmpVisitTimes,_tmpLastVisitTime,_tmpIsFirstLaunch,_tmpIsAddMarker);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
