package com.garsalix.sdk.mobileads.utils;

import android.content.Context;

/**
 * The SDK's settings.
 */
public class SdkConfig {
    /**
     * How long an ad click waits for its app's install: 7 days.
     */
    private static final long MONITOR_PERIOD = 7L * 24 * 60 * 60 * 1000;

    public SdkConfig(Context context) {
    }

    public long getMonitorPeriod() {
        return MONITOR_PERIOD;
    }
}
