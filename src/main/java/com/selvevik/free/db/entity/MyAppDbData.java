package com.selvevik.free.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One row per package that was opened from My App: when it was last opened and how often.
 */
@Entity(tableName = "MY_APP_DB_DATA")
public class MyAppDbData {
    @ColumnInfo(name = "last_open_time")
    private long lastOpenTime;

    @ColumnInfo(name = "open_times")
    private int openTimes;

    @NonNull
    @ColumnInfo(name = "app_name")
    private String appName;

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "pck_name")
    private String pckName;

    public MyAppDbData(long lastOpenTime, int openTimes, @NonNull String appName, @NonNull String pckName) {
        this.lastOpenTime = lastOpenTime;
        this.openTimes = openTimes;
        this.appName = appName;
        this.pckName = pckName;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    /** The open count; the same as getOpenTimes. */
    public int getOpenCount() {
        return openTimes;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    @NonNull
    public String getPckName() {
        return pckName;
    }

    /** The package name; the same as getPckName. */
    @NonNull
    public String getPackageName() {
        return pckName;
    }
}
