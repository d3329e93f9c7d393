/*
 * Writes the wheel's log lines under one tag. Error lines are written whatever the switch says,
 * while info lines follow SdkInitializer's flag, which is off until setLogEnabled(true).
 */
package com.daltedex.feature.luckywheel.util;

import android.util.Log;

import com.daltedex.feature.luckywheel.SdkInitializer;

public class Logger {

    private static final String TAG = "LuckyWheel";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Written only while logging is on (LuckyWheelSdk.setLogEnabled).
     */
    public static void info(String message) {
        if (SdkInitializer.isLogEnabled()) {
            Log.i(TAG, message);
        }
    }
}
