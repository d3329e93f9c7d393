package com.selvevik.free.db.daogenerate;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.selvevik.free.bean.AppUsageRecord;
import com.selvevik.free.db.entity.MyAppReportData;

import java.util.List;

/**
 * Room access to MY_APP_REPORT_DATA: one row per app open, counted per app for the usage report.
 */
@Dao
public interface MyAppReportDataDao {

    @Insert
    void insertMyAppReportData(MyAppReportData data);

    /**
     * Opens per app with fromDate <= time_date < toDate (both "yyyy-MM-dd HH:mm:ss"), most opened first.
     */
    @Query("SELECT app_name AS appName, COUNT(*) AS usedTimes FROM MY_APP_REPORT_DATA WHERE time_date >= :fromDate AND time_date < :toDate GROUP BY app_name ORDER BY usedTimes DESC")
    List<AppUsageRecord> queryByDateRange(String fromDate, String toDate);
}
