/*
 * Room queries for DELETE_APP_DB_DATA, a table keyed by pck_name: single-row insert, update and
 * delete, clearing the table, and two reads.
 */
package com.selvevik.free.db.daogenerate;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.selvevik.free.db.entity.DeleteAppData;

import java.util.List;

@Dao
public abstract interface DeleteAppDataDao {
    
    /**
     * Uses the default ABORT conflict strategy, so inserting an existing pck_name throws.
     */
    @Insert
    public abstract void insertDeleteAppData(@org.jetbrains.annotations.NotNull
    DeleteAppData data);
    
    @Delete
    public abstract void deleteDeleteAppData(@org.jetbrains.annotations.NotNull
    DeleteAppData data);
    
    @Query("DELETE FROM DELETE_APP_DB_DATA")
    public abstract void deleteAll();
    
    @Update
    public abstract void update(@org.jetbrains.annotations.NotNull
    DeleteAppData data);
    
    @Query("SELECT * FROM DELETE_APP_DB_DATA")
    @org.jetbrains.annotations.NotNull
    public abstract LiveData<List<DeleteAppData>> getDeleteAppDataAll();
    
    /**
     * Returns null when no row matches; at most one can.
     */
    @Query("SELECT * FROM DELETE_APP_DB_DATA WHERE pck_name = :pckName")
    @org.jetbrains.annotations.Nullable
    public abstract DeleteAppData getDeleteAppDbDataByPckName(@org.jetbrains.annotations.NotNull
    java.lang.String pckName);
}
