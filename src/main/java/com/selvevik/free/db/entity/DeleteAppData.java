/*
 * Room entity for DELETE_APP_DB_DATA, keyed by package name. Both values are non-null and set only
 * through the constructor.
 */
package com.selvevik.free.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A package the user hid from My App.
 */
@Entity(tableName = "DELETE_APP_DB_DATA")
public class DeleteAppData {
    /**
     * As the primary key, a package has at most one row; hiding it again targets the same row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "pck_name")
    private String pckName;

    @NonNull
    @ColumnInfo(name = "app_name")
    private String appName;

    public DeleteAppData(@NonNull String pckName, @NonNull String appName) {
        this.pckName = pckName;
        this.appName = appName;
    }

    @NonNull
    public String getPckName() {
        return pckName;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }
}
