package com.selvevik.free.db.daogenerate;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import kotlin.Metadata;

@Dao
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\bg\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H'J\b\u0010\u0004\u001a\u00020\u0003H'J\b\u0010\u0005\u001a\u00020\u0003H'J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH'J\u0014\u0010\t\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u000b0\nH'J\u0012\u0010\f\u001a\u0004\u0018\u00010\b2\u0006\u0010\r\u001a\u00020\u000eH'J\u0018\u0010\u000f\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\n2\u0006\u0010\r\u001a\u00020\u000eH'J\u0010\u0010\u0010\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH'J\u0010\u0010\u0011\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH'\u00a8\u0006\u0012", d2 = {"Lcom/selvevik/free/db/daogenerate/MyAppDbDataDao;", "", "clearLastOpenTime", "", "clearOpenTimes", "deleteAll", "deleteMyAppDbData", "data", "Lcom/selvevik/free/db/entity/MyAppDbData;", "getMyAppDbDataAll", "Landroid/arch/lifecycle/LiveData;", "", "getMyAppDbDataByPckName", "pckName", "", "getMyAppDbDataByPckNameLive", "insertMyAppDbData", "update", "app_release"})
public abstract interface MyAppDbDataDao {

    @Query(value = "UPDATE MY_APP_DB_DATA SET last_open_time = 0")
    public abstract void clearLastOpenTime();

    @Query(value = "UPDATE MY_APP_DB_DATA SET open_times = 0")
    public abstract void clearOpenTimes();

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
