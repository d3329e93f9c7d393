/*
 * Defines, opens and checks the SQLite schema behind AppDatabase: four tables (MY_APP_DB_DATA,
 * MY_APP_REPORT_DATA, QUICK_VISIT, DELETE_APP_DB_DATA) that are created, dropped and validated
 * through a RoomOpenHelper delegate at schema version 2. createOpenHelper passes that delegate to
 * the configured SQLite helper factory, so its hooks run when the file is created, opened or
 * migrated. onOpen stores the open database and starts the invalidation tracker, whose table list
 * in createInvalidationTracker must name the same four tables for observers to hear about changes.
 * The DAO accessors build one implementation per DAO on first use and then reuse it.
 * clearAllTables empties all four tables in one transaction.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once under the instance lock. volatile lets the
   * unlocked read in the accessors see a fully built object that another thread published.
   */
  private volatile MyAppDbDataDao myAppDbDataDao;

  private volatile MyAppReportDataDao myAppReportDataDao;

  private volatile QuickVisitDao quickVisitDao;

  private volatile DeleteAppDataDao deleteAppDataDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The 2 is the schema version. A stored database with another version goes through the
    // configured migrations, and validateMigration then checks the result.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched. This table and
        // DELETE_APP_DB_DATA are both keyed on pck_name, so each package name appears at most once
        // in each of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MY_APP_DB_DATA` (`last_open_time` INTEGER NOT NULL, `open_times` INTEGER NOT NULL, `app_name` TEXT NOT NULL, `pck_name` TEXT NOT NULL, PRIMARY KEY(`pck_name`))");
        // SQLite fills id through AUTOINCREMENT, so report rows for the same pck_name can repeat,
        // each with its own id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MY_APP_REPORT_DATA` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time_date` TEXT NOT NULL, `app_name` TEXT NOT NULL, `pck_name` TEXT NOT NULL)");
        // QUICK_VISIT is keyed by app_url. The is_first_launch and is_add_marker flags are stored
        // as INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QUICK_VISIT` (`app_name` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `app_url` TEXT NOT NULL, `visit_times` INTEGER NOT NULL, `last_visit_time` INTEGER NOT NULL, `is_first_launch` INTEGER NOT NULL, `is_add_marker` INTEGER NOT NULL, PRIMARY KEY(`app_url`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DELETE_APP_DB_DATA` (`pck_name` TEXT NOT NULL, `app_name` TEXT NOT NULL, PRIMARY KEY(`pck_name`))");
        // The master table holds the identity hash that RoomOpenHelper checks on open against the
        // first hash string passed below. INSERT OR REPLACE on the fixed id keeps it to one row,
        // and the two copies of the literal must stay equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c1a8913e5d080f0ddf887fee1ea90b88\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // room_master_table is not dropped here, so its stored hash is replaced only when
        // createAllTables runs again.
        db.execSQL("DROP TABLE IF EXISTS `MY_APP_DB_DATA`");
        db.execSQL("DROP TABLE IF EXISTS `MY_APP_REPORT_DATA`");
        db.execSQL("DROP TABLE IF EXISTS `QUICK_VISIT`");
        db.execSQL("DROP TABLE IF EXISTS `DELETE_APP_DB_DATA`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // mCallbacks may be null, so it is checked before the loop. Callbacks run in list order
        // after the tables already exist.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker setup and the callbacks, so any code they
        // trigger through this AppDatabase already sees the open database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase db) {
        // Each block builds the expected shape of one table. Column takes a name, a type, a NOT
        // NULL flag and a primary-key position, where 1 is the first key column and 0 means not in
        // the key; here only pck_name has position 1. Foreign keys and indices are expected to be
        // empty.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMyAppDbData = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        _columnsMyAppDbData.put("last_open_time", new android.arch.persistence.room.util.TableInfo.Column("last_open_time", "INTEGER", true, 0));
        _columnsMyAppDbData.put("open_times", new android.arch.persistence.room.util.TableInfo.Column("open_times", "INTEGER", true, 0));
        _columnsMyAppDbData.put("app_name", new android.arch.persistence.room.util.TableInfo.Column("app_name", "TEXT", true, 0));
        _columnsMyAppDbData.put("pck_name", new android.arch.persistence.room.util.TableInfo.Column("pck_name", "TEXT", true, 1));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMyAppDbData = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesMyAppDbData = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoMyAppDbData = new android.arch.persistence.room.util.TableInfo("MY_APP_DB_DATA", _columnsMyAppDbData, _foreignKeysMyAppDbData, _indicesMyAppDbData);
        final android.arch.persistence.room.util.TableInfo _existingMyAppDbData = android.arch.persistence.room.util.TableInfo.read(db, "MY_APP_DB_DATA");
        // TableInfo.read returns the table as it exists after migration. Any difference in a
        // column's type, nullability or key position throws here; for example, a migration that
        // left open_times nullable stops the open with this message.
        if (! _infoMyAppDbData.equals(_existingMyAppDbData)) {
          throw new IllegalStateException("Migration didn't properly handle MY_APP_DB_DATA(com.selvevik.free.db.entity.MyAppDbData).\n"
                  + " Expected:\n" + _infoMyAppDbData + "\n"
                  + " Found:\n" + _existingMyAppDbData);
        }
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsMyAppReportData = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        // AUTOINCREMENT is not part of the compared column info, so only id's INTEGER type, its
        // NOT NULL flag and its key position 1 are checked.
        _columnsMyAppReportData.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyAppReportData.put("time_date", new android.arch.persistence.room.util.TableInfo.Column("time_date", "TEXT", true, 0));
        _columnsMyAppReportData.put("app_name", new android.arch.persistence.room.util.TableInfo.Column("app_name", "TEXT", true, 0));
        _columnsMyAppReportData.put("pck_name", new android.arch.persistence.room.util.TableInfo.Column("pck_name", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysMyAppReportData = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesMyAppReportData = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoMyAppReportData = new android.arch.persistence.room.util.TableInfo("MY_APP_REPORT_DATA", _columnsMyAppReportData, _foreignKeysMyAppReportData, _indicesMyAppReportData);
        final android.arch.persistence.room.util.TableInfo _existingMyAppReportData = android.arch.persistence.room.util.TableInfo.read(db, "MY_APP_REPORT_DATA");
        if (! _infoMyAppReportData.equals(_existingMyAppReportData)) {
          throw new IllegalStateException("Migration didn't properly handle MY_APP_REPORT_DATA(com.selvevik.free.db.entity.MyAppReportData).\n"
                  + " Expected:\n" + _infoMyAppReportData + "\n"
                  + " Found:\n" + _existingMyAppReportData);
        }
        // The capacity 7 matches the seven QUICK_VISIT columns. The existing table must match in
        // full, so an extra or a missing column also fails.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsQuickVisit = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(7);
        _columnsQuickVisit.put("app_name", new android.arch.persistence.room.util.TableInfo.Column("app_name", "TEXT", true, 0));
        _columnsQuickVisit.put("icon_url", new android.arch.persistence.room.util.TableInfo.Column("icon_url", "TEXT", true, 0));
        _columnsQuickVisit.put("app_url", new android.arch.persistence.room.util.TableInfo.Column("app_url", "TEXT", true, 1));
        _columnsQuickVisit.put("visit_times", new android.arch.persistence.room.util.TableInfo.Column("visit_times", "INTEGER", true, 0));
        _columnsQuickVisit.put("last_visit_time", new android.arch.persistence.room.util.TableInfo.Column("last_visit_time", "INTEGER", true, 0));
        _columnsQuickVisit.put("is_first_launch", new android.arch.persistence.room.util.TableInfo.Column("is_first_launch", "INTEGER", true, 0));
        _columnsQuickVisit.put("is_add_marker", new android.arch.persistence.room.util.TableInfo.Column("is_add_marker", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysQuickVisit = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesQuickVisit = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoQuickVisit = new android.arch.persistence.room.util.TableInfo("QUICK_VISIT", _columnsQuickVisit, _foreignKeysQuickVisit, _indicesQuickVisit);
        final android.arch.persistence.room.util.TableInfo _existingQuickVisit = android.arch.persistence.room.util.TableInfo.read(db, "QUICK_VISIT");
        if (! _infoQuickVisit.equals(_existingQuickVisit)) {
          throw new IllegalStateException("Migration didn't properly handle QUICK_VISIT(com.selvevik.free.db.entity.QuickVisit).\n"
                  + " Expected:\n" + _infoQuickVisit + "\n"
                  + " Found:\n" + _existingQuickVisit);
        }
        // pck_name is listed first here, but the map is keyed by name, so only names and
        // attributes are compared, not order.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsDeleteAppDbData = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsDeleteAppDbData.put("pck_name", new android.arch.persistence.room.util.TableInfo.Column("pck_name", "TEXT", true, 1));
        _columnsDeleteAppDbData.put("app_name", new android.arch.persistence.room.util.TableInfo.Column("app_name", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysDeleteAppDbData = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesDeleteAppDbData = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoDeleteAppDbData = new android.arch.persistence.room.util.TableInfo("DELETE_APP_DB_DATA", _columnsDeleteAppDbData, _foreignKeysDeleteAppDbData, _indicesDeleteAppDbData);
        final android.arch.persistence.room.util.TableInfo _existingDeleteAppDbData = android.arch.persistence.room.util.TableInfo.read(db, "DELETE_APP_DB_DATA");
        if (! _infoDeleteAppDbData.equals(_existingDeleteAppDbData)) {
          throw new IllegalStateException("Migration didn't properly handle DELETE_APP_DB_DATA(com.selvevik.free.db.entity.DeleteAppData).\n"
                  + " Expected:\n" + _infoDeleteAppDbData + "\n"
                  + " Found:\n" + _existingDeleteAppDbData);
        }
      }
    }, "c1a8913e5d080f0ddf887fee1ea90b88", "f538409e55b60c46f123856bac968e35");
    // The RoomOpenHelper becomes the SQLite callback, so creating, upgrading and opening the named
    // database all pass through the delegate above. The factory from the configuration supplies
    // the concrete SQLite implementation.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only the tables named here. A table added to createAllTables but not to
    // this list would not notify observers when it changes.
    return new InvalidationTracker(this, "MY_APP_DB_DATA","MY_APP_REPORT_DATA","QUICK_VISIT","DELETE_APP_DB_DATA");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM below
    // are blocking disk work.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back all of them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MY_APP_DB_DATA`");
      _db.execSQL("DELETE FROM `MY_APP_REPORT_DATA`");
      _db.execSQL("DELETE FROM `QUICK_VISIT`");
      _db.execSQL("DELETE FROM `DELETE_APP_DB_DATA`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally block runs even when a delete threw, so the checkpoint follows a commit or a
      // rollback alike. The returned cursor is closed at once because only the checkpoint's side
      // effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. It therefore runs only when no outer
      // transaction is still open, which is not the case when clearAllTables is called from within
      // another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyAppDbDataDao myAppDbDataDao() {
    // The first check runs without the lock once the DAO exists. The second check inside
    // synchronized stops two threads that both saw null from creating two instances.
    if (myAppDbDataDao != null) {
      return myAppDbDataDao;
    } else {
      synchronized(this) {
        if(myAppDbDataDao == null) {
          myAppDbDataDao = new MyAppDbDataDaoImpl(this);
        }
        return myAppDbDataDao;
      }
    }
  }

  @Override
  public MyAppReportDataDao myAppReportDataDao() {
    if (myAppReportDataDao != null) {
      return myAppReportDataDao;
    } else {
      synchronized(this) {
        if(myAppReportDataDao == null) {
          myAppReportDataDao = new MyAppReportDataDaoImpl(this);
        }
        return myAppReportDataDao;
      }
    }
  }

  @Override
  public QuickVisitDao quickVisitDao() {
    if (quickVisitDao != null) {
      return quickVisitDao;
    } else {
      synchronized(this) {
        if(quickVisitDao == null) {
          quickVisitDao = new QuickVisitDaoImpl(this);
        }
        return quickVisitDao;
      }
    }
  }

  @Override
  public DeleteAppDataDao deleteAppDataDao() {
    if (deleteAppDataDao != null) {
      return deleteAppDataDao;
    } else {
      synchronized(this) {
        if(deleteAppDataDao == null) {
          // The implementation class is DeleteAppDbDataDaoImpl, whose name differs from the
          // interface DeleteAppDataDao.
          deleteAppDataDao = new DeleteAppDbDataDaoImpl(this);
        }
        return deleteAppDataDao;
      }
    }
  }
}
