/*
 * Room entity for QUICK_VISIT: a site's name, icon url and url, a visit count, the last visit time
 * and two flags. The url is the primary key. Only the visit count and the last visit time can
 * change after construction. Several getters are aliases that return the same field under another
 * name.
 */
package com.selvevik.free.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A bookmarked site, keyed by its url.
 */
@Entity(tableName = "QUICK_VISIT")
public class QuickVisit {
    @NonNull
    @ColumnInfo(name = "app_name")
    private String appName;

    @NonNull
    @ColumnInfo(name = "icon_url")
    private String iconUrl;

    /**
     * Primary key: two QuickVisit objects with the same url refer to the same row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "app_url")
    private String appUrl;

    /**
     * Read by both getVisitTimes and getVisitCount, and written only by setVisitCount.
     */
    @ColumnInfo(name = "visit_times")
    private int visitTimes;

    @ColumnInfo(name = "last_visit_time")
    private long lastVisitTime;

    @ColumnInfo(name = "is_first_launch")
    private boolean isFirstLaunch;

    @ColumnInfo(name = "is_add_marker")
    private boolean isAddMarker;

    public QuickVisit(@NonNull String appName, @NonNull String iconUrl, @NonNull String appUrl, int visitTimes,
                      long lastVisitTime, boolean isFirstLaunch, boolean isAddMarker) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appUrl = appUrl;
        this.visitTimes = visitTimes;
        this.lastVisitTime = lastVisitTime;
        this.isFirstLaunch = isFirstLaunch;
        this.isAddMarker = isAddMarker;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    /** The site name; the same as getAppName. */
    @NonNull
    public String getName() {
        return appName;
    }

    @NonNull
    public String getIconUrl() {
        return iconUrl;
    }

    @NonNull
    public String getAppUrl() {
        return appUrl;
    }

    public int getVisitTimes() {
        return visitTimes;
    }

    /** visit_times; the same as getVisitTimes. */
    public int getVisitCount() {
        return visitTimes;
    }

    /**
     * Writes visitTimes, the field behind both count getters, so they always agree.
     */
    public void setVisitCount(int visitCount) {
        this.visitTimes = visitCount;
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public boolean isAddMarker() {
        return isAddMarker;
    }
}
