/*
 * Logs a throwable's full stack trace as a warning under the tag AdSdk.
 */
package com.garsalix.sdk.mobileads.utils;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = "AdSdk";

    public static void printstacktrace(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }
}
