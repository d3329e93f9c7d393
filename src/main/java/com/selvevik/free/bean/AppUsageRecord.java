package com.selvevik.free.bean;

/**
 * How many times an app was opened from My App within a date range.
 */
public class AppUsageRecord {
    private final String appName;
    private final int usedTimes;

    public AppUsageRecord(String appName, int usedTimes) {
        this.appName = appName;
        this.usedTimes = usedTimes;
    }

    public String getAppName() {
        return appName;
    }

    public int getUsedTimes() {
        return usedTimes;
    }
}
