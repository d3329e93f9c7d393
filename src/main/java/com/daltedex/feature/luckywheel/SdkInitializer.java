package com.daltedex.feature.luckywheel;

import android.content.Context;

import com.daltedex.business.bbase;

/**
 * Holds the application context the wheel's stores, alarms and notifications use, and the log
 * switch read by Logger.
 */
public class SdkInitializer {

    private static Context appContext;
    private static boolean logEnabled;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Before init, the application the base SDK was started with.
     */
    public static Context getContext() {
        return appContext != null ? appContext : bbase.app();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
