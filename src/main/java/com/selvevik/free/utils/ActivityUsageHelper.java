package com.selvevik.free.utils;

import android.app.usage.UsageStats;
import android.content.Context;

import java.util.List;

// The usage-stats queries of the phone boost.
public class ActivityUsageHelper {

    public static boolean hasUsageStatsPermission(Context context) {
        return UsageStatsUtil.hasUsageStatsPermission(context);
    }

    public static List<UsageStats> queryUsageStats(Context context) {
        return UsageStatsUtil.getUsageStatsList(context);
    }
}
