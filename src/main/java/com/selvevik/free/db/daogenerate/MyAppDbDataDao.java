/*
 * Declares the Room data access contract for MY_APP_DB_DATA: single and live lookups by pck_name,
 * a live list of all rows, insert, update, delete, delete-all and two bulk column resets.
 * MyAppDbDataDaoImpl supplies the SQL and the transactions behind each method.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public abstract interface MyAppDbDataDao {

    /**
     * With no WHERE clause, this and clearOpenTimes reset the column in every row, not in one
     * app's row.
     */
    @Query(value = "UPDATE MY_APP_DB_DATA SET last_open_time = 0")
    public abstract void clearLastOpenTime();

    @Query(value = "UPDATE MY_APP_DB_DATA SET open_times = 0")
    public abstract void clearOpenTimes();

    /**
     * Nullable because a pck_name with no row yields null instead of throwing.
     */
    @Query(value = "SELECT * FROM MY_APP_DB_DATA WHERE pck_name = :pckName")
    @org.jetbrains.annotations.Nullable
    public abstract com.selvevik.free.db.entity.MyAppDbData getMyAppDbDataByPckName(@org.jetbrains.annotations.NotNull java.lang.String pckName);

    @Query(value = "SELECT * FROM MY_APP_DB_DATA")
    @org.jetbrains.annotations.NotNull
    public abstract android.arch.lifecycle.LiveData<java.util.List<com.selvevik.free.db.entity.MyAppDbData>> getMyAppDbDataAll();

    @Query(value = "SELECT * FROM MY_APP_DB_DATA WHERE pck_name = :pckName")
    @org.jetbrains.annotations.NotNull
    public abstract android.arch.lifecycle.LiveData<com.selvevik.free.db.entity.MyAppDbData> getMyAppDbDataByPckNameLive(@org.jetbrains.annotations.NotNull java.lang.String pckName);

    @Insert()
    public abstract void insertMyAppDbData(@org.jetbrains.annotations.NotNull
    com.selvevik.free.db.entity.MyAppDbData data);

    @Update()
    public abstract void update(@org.jetbrains.annotations.NotNull
    com.selvevik.free.db.entity.MyAppDbData data);

    @Delete()
    public abstract void deleteMyAppDbData(@org.jetbrains.annotations.NotNull
    com.selvevik.free.db.entity.MyAppDbData data);

    @Query(value = "DELETE FROM MY_APP_DB_DATA")
    public abstract void deleteAll();
}
