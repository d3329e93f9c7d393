/*
 * Room entity for one row of MY_APP_REPORT_DATA. The time, app name and package are fixed at
 * construction. The id starts at 0, which MyAppReportDataDaoImpl binds as NULL so the database
 * assigns a new key.
 */
package com.selvevik.free.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One open of an app from My App, at time_date ("yyyy-MM-dd HH:mm:ss"); the usage report counts these.
 */
@Entity(tableName = "MY_APP_REPORT_DATA")
public class MyAppReportData {
    /**
     * With autoGenerate, a new object keeps id 0 until setId is called.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * The range query compares time_date as text. That ordering matches time only if every value
     * keeps the same fixed-width layout, with larger units first.
     */
    @NonNull
    @ColumnInfo(name = "time_date")
    private String timeDate;

    @NonNull
    @ColumnInfo(name = "app_name")
    private String appName;

    @NonNull
    @ColumnInfo(name = "pck_name")
    private String pckName;

    public MyAppReportData(@NonNull String timeDate, @NonNull String appName, @NonNull String pckName) {
        this.timeDate = timeDate;
        this.appName = appName;
        this.pckName = pckName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getTimeDate() {
        return timeDate;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    @NonNull
    public String getPckName() {
        return pckName;
    }
}
