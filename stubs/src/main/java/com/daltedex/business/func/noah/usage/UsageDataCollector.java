// Stand-in for the maker's base SDK usage analytics (com.daltedex.business.func.noah.usage): plain, every event
// is written to the log only (no analytics or AppsFlyer server).
package com.daltedex.business.func.noah.usage;

import android.util.Log;

import java.util.Map;

public class UsageDataCollector {
    private static final String TAG = "usage";
    private static volatile boolean sAppsFlyerLog = true;

    public static void setAppsFlyerLogEnable(boolean enable) {
        sAppsFlyerLog = enable;
    }

    public void record(String path) {
        Log.d(TAG, path);
    }

    public void record(String path, String value) {
        Log.d(TAG, path + " " + value);
    }

    public void record(String path, int value) {
        Log.d(TAG, path + " " + value);
    }

    public void record(String path, Map<String, ?> values) {
        Log.d(TAG, path + " " + values);
    }

    public void recordForAppsflyer(String path) {
        recordForAppsflyer(path, null);
    }

    public void recordForAppsflyer(String path, Map<String, ?> values) {
        if (sAppsFlyerLog) {
            Log.d(TAG, "appsflyer " + path + (values == null ? "" : " " + values));
        }
    }

    public void recordADFeaturePv(int space) {
        recordADFeaturePv(space, null);
    }

    public void recordADFeaturePv(int space, Map<String, ?> values) {
        Log.d(TAG, "ad feature pv " + space + (values == null ? "" : " " + values));
    }

    public void recordADShouldShow(int space) {
        recordADShouldShow(space, null);
    }

    public void recordADShouldShow(int space, Map<String, ?> values) {
        Log.d(TAG, "ad should show " + space + (values == null ? "" : " " + values));
    }

    public void recordADShown(int space) {
        Log.d(TAG, "ad shown " + space);
    }

    public void recordADClick(int space) {
        Log.d(TAG, "ad click " + space);
    }

    public void recordADClose(int space) {
        Log.d(TAG, "ad close " + space);
    }
}
