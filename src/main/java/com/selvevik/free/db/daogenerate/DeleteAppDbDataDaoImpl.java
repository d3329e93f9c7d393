/*
 * Stores and reads DELETE_APP_DB_DATA rows, each a pck_name and app_name pair, through the Room
 * database given to the constructor. The constructor builds one adapter or shared statement per
 * write. Each write method runs its statement inside its own transaction, so a failure rolls back.
 * Reads map cursor columns by name into DeleteAppData objects, either once by pck_name or as a
 * LiveData list that runs its query again when the table is invalidated. Delete, update and lookup
 * all match rows by pck_name.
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
 * The adapter fields are raw types, so calls on them are unchecked; this annotation silences those
 * warnings.
 */
@SuppressWarnings("unchecked")
public class DeleteAppDbDataDaoImpl implements DeleteAppDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * One compiled DELETE that deleteAll borrows and returns on each call instead of compiling it
   * again.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public DeleteAppDbDataDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<com.selvevik.free.db.entity.DeleteAppData>(database) {

      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict fails the statement and the exception leaves
        // insertDeleteAppData before its transaction is marked successful.
        return "INSERT OR ABORT INTO `DELETE_APP_DB_DATA`(`pck_name`,`app_name`) VALUES (?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.DeleteAppData value) {
        // Placeholders follow the INSERT column order, 1 pck_name and 2 app_name, and a null field
        // binds SQL NULL instead of failing.
        if (value.getPckName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1,value.getPckName());
        }
        if (value.getAppName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2,value.getAppName());
        }
      }
    };
    this.deletionAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<com.selvevik.free.db.entity.DeleteAppData>(database) {
      @Override
      public String createQuery() {
        // In SQL, NULL equals nothing, so an entity whose pck_name is null deletes no rows.
        return "DELETE FROM `DELETE_APP_DB_DATA` WHERE `pck_name` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.DeleteAppData value) {
        if (value.getPckName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1,value.getPckName());
        }
      }
    };
    this.updateAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<com.selvevik.free.db.entity.DeleteAppData>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DELETE_APP_DB_DATA` SET `pck_name` = ?,`app_name` = ? WHERE `pck_name` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement statement,
          com.selvevik.free.db.entity.DeleteAppData value) {
        if (value.getPckName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1,value.getPckName());
        }
        if (value.getAppName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2,value.getAppName());
        }
        // Placeholder 3 is the WHERE key and repeats pck_name, so update finds the row by pck_name
        // and rewrites only app_name; ("p.one", "New") sets app_name to "New" on row "p.one", and
        // pck_name cannot be changed this way.
        if (value.getPckName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3,value.getPckName());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DELETE_APP_DB_DATA";
        return _query;
      }
    };
  }

  @Override
  public void insertDeleteAppData(com.selvevik.free.db.entity.DeleteAppData deleteAppData) {
    // The success mark is reached only if insert returns normally, so an exception leaves it
    // unmarked and endTransaction rolls the insert back.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(deleteAppData);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteDeleteAppData(com.selvevik.free.db.entity.DeleteAppData deleteAppData) {
    this.database.beginTransaction();
    try {
      deletionAdapter.handle(deleteAppData);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(com.selvevik.free.db.entity.DeleteAppData deleteAppData) {
    this.database.beginTransaction();
    try {
      updateAdapter.handle(deleteAppData);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back to its holder even when executeUpdateDelete throws.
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
  public LiveData<List<com.selvevik.free.db.entity.DeleteAppData>> getDeleteAppDataAll() {
    final String _sql = "SELECT * FROM DELETE_APP_DB_DATA";
    // A pooled query with no arguments, kept for the life of this LiveData because each recompute
    // runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new android.arch.lifecycle.ComputableLiveData<List<com.selvevik.free.db.entity.DeleteAppData>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<com.selvevik.free.db.entity.DeleteAppData> compute() {
        // The observer is registered on the first compute only. The field holds it strongly
        // because the tracker keeps only a weak reference.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("DELETE_APP_DB_DATA") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to DELETE_APP_DB_DATA marks the data stale, which makes compute run
              // again and yield a fresh list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfPckName = _cursor.getColumnIndexOrThrow("pck_name");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
          // An empty table yields an empty list, never null.
          final List<com.selvevik.free.db.entity.DeleteAppData> _result = new ArrayList<com.selvevik.free.db.entity.DeleteAppData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.selvevik.free.db.entity.DeleteAppData _item;
            final String _tmpPckName;
            _tmpPckName = _cursor.getString(_cursorIndexOfPckName);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item = new com.selvevik.free.db.entity.DeleteAppData(_tmpPckName,_tmpAppName);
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
  public com.selvevik.free.db.entity.DeleteAppData getDeleteAppDbDataByPckName(String pckName) {
    final String _sql = "SELECT * FROM DELETE_APP_DB_DATA WHERE pck_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pckName binds NULL, which matches no row, so the method returns null.
    if (pckName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckName);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfPckName = _cursor.getColumnIndexOrThrow("pck_name");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final com.selvevik.free.db.entity.DeleteAppData _result;
      // Only the first matching row is read; with no match the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpPckName;
        _tmpPckName = _cursor.getString(_cursorIndexOfPckName);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _result = new com.selvevik.free.db.entity.DeleteAppData(_tmpPckName,_tmpAppName);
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
