/*
 * Declares the Room reads and writes for the QUICK_VISIT table. The reads cover the whole table, a
 * newest-first list, one-row lookups by app name or by app URL, and an icon-and-name projection as
 * bookmark data. The writes are insert, delete, update and clear-all.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.selvevik.free.bean.BookmarksAllData;
import com.selvevik.free.db.entity.QuickVisit;

import java.util.List;

@Dao
public interface QuickVisitDao {

    @Query("SELECT * FROM QUICK_VISIT")
    LiveData<List<QuickVisit>> getQuickVisitAll();

    @Query("SELECT * FROM QUICK_VISIT ORDER BY last_visit_time DESC")
    List<QuickVisit> getQuickVisitDesc();

    @Query("SELECT * FROM QUICK_VISIT WHERE app_name = :appName")
    QuickVisit getQuickVisitByAppName(String appName);

    @Query("SELECT * FROM QUICK_VISIT WHERE app_url = :appUrl")
    QuickVisit getQuickVisitByAppUrl(String appUrl);

    /**
     * The aliases iconUrl and appName are the column names the bookmark mapping reads back. Only
     * those two columns are returned, newest visit first.
     */
    @Query("SELECT QUICK_VISIT.icon_url as iconUrl,QUICK_VISIT.app_name as appName FROM QUICK_VISIT ORDER BY last_visit_time DESC")
    LiveData<List<BookmarksAllData>> getQuickVisitAsBookMarkDesc();

    @Insert
    void insertQuickVisit(QuickVisit quickVisit);

    @Delete
    void deleteQuickVisit(QuickVisit quickVisit);

    @Update
    void updateQuickVisit(QuickVisit quickVisit);

    @Query("DELETE FROM QUICK_VISIT")
    void deleteAll();

}
