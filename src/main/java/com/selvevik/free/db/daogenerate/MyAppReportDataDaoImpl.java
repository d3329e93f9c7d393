/*
 * Room DAO over MY_APP_REPORT_DATA. It inserts one report row per call and reads open counts per
 * app over a time range. Inserts go through an EntityInsertionAdapter inside a transaction. The
 * range query binds both bounds, maps each cursor row to an AppUsageRecord, and always closes the
 * cursor and releases the pooled statement.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.selvevik.free.bean.AppUsageRecord;
import com.selvevik.free.db.entity.MyAppReportData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MyAppReportDataDao over MY_APP_REPORT_DATA. The id is generated: an id of 0 binds as
 * NULL, so SQLite picks the next one.
 */
public class MyAppReportDataDaoImpl implements MyAppReportDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MyAppReportData> insertionAdapter;

  public MyAppReportDataDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MyAppReportData>(database) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement, and that failure
        // surfaces from insertMyAppReportData.
        return "INSERT OR ABORT INTO `MY_APP_REPORT_DATA`(`id`,`time_date`,`app_name`,`pck_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MyAppReportData value) {
        // Bind positions follow the column list: id, time_date, app_name, pck_name.
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getTimeDate());
        statement.bindString(3, value.getAppName());
        statement.bindString(4, value.getPckName());
      }
    };
  }

  @Override
  public void insertMyAppReportData(MyAppReportData data) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(data);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<AppUsageRecord> queryByDateRange(String fromDate, String toDate) {
    final String _sql = "SELECT app_name AS appName, COUNT(*) AS usedTimes FROM MY_APP_REPORT_DATA WHERE time_date >= ? AND time_date < ? GROUP BY app_name ORDER BY usedTimes DESC";
    // The pooled statement has two arguments and must be released, which the finally block does
    // even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null bound is bound as SQL NULL; a comparison with NULL is never true, so the result is
    // then an empty list.
    if (fromDate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fromDate);
    }
    if (toDate == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, toDate);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      // Columns are found by the query's aliases; getColumnIndexOrThrow throws if an alias is
      // renamed in only one place.
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfUsedTimes = _cursor.getColumnIndexOrThrow("usedTimes");
      // Rows arrive already grouped by app and sorted by count, highest first, so the list keeps
      // that order.
      final List<AppUsageRecord> _result = new ArrayList<AppUsageRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new AppUsageRecord(_cursor.getString(_cursorIndexOfAppName), _cursor.getInt(_cursorIndexOfUsedTimes)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
