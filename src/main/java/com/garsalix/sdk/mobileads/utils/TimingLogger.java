package com.garsalix.sdk.mobileads.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs messages under one tag with the milliseconds passed since the logger was made.
 */
public class TimingLogger {
    private final String tag;
    private final long start = SystemClock.elapsedRealtime();

    public TimingLogger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, "+" + (SystemClock.elapsedRealtime() - start) + "ms " + msg);
    }
}
