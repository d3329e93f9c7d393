// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, on the Fabric repository only): plain, a
// non-fatal exception is written to the log instead of a crash-report server.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
