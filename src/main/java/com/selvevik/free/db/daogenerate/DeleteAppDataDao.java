package com.selvevik.free.db.daogenerate;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.selvevik.free.db.entity.DeleteAppData;

import java.util.List;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\bg\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\'J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\'J\u0014\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\t0\bH\'J\u0010\u0010\n\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\fH\'J\u0010\u0010\r\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\'J\u0010\u0010\u000e\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\'\u00a8\u0006\u000f", d2 = {"Lcom/selvevik/free/db/daogenerate/DeleteAppDataDao;", "", "deleteAll", "", "deleteDeleteAppData", "data", "Lcom/selvevik/free/db/entity/DeleteAppData;", "getDeleteAppDataAll", "Landroid/arch/lifecycle/LiveData;", "", "getDeleteAppDbDataByPckName", "pckName", "", "insertDeleteAppData", "update", "app_release"})
@Dao
public abstract interface DeleteAppDataDao {
    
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
    
    @Query("SELECT * FROM DELETE_APP_DB_DATA WHERE pck_name = :pckName")
    @org.jetbrains.annotations.Nullable
    public abstract DeleteAppData getDeleteAppDbDataByPckName(@org.jetbrains.annotations.NotNull
    java.lang.String pckName);
}
