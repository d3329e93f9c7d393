/*
 * Static entry point. init builds one AppMonitor from SdkConfig's monitor period and starts it,
 * and recordEvent passes events on to it. Every failure is swallowed, and events that arrive
 * before init succeeds are dropped.
 */
package com.garsalix.sdk.mobileads.monitor;

import android.content.Context;

import com.garsalix.sdk.mobileads.utils.SdkConfig;

public class MonitorManager {
    private volatile static AppMonitor instance;

    public static void init(final Context context) {
        try {
            SdkConfig config = new SdkConfig(context);
            instance = new AppMonitor(context, config.getMonitorPeriod());
            instance.start();
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void recordEvent(String reqId, String pkg) {
        try {
            if (instance != null) {
                instance.recordEvent(reqId, pkg);
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
