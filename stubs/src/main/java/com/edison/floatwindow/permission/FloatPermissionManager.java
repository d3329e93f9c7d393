// Stand-in for the float-window library (com.edison.floatwindow): asks for the overlay permission by opening
// the system's overlay settings for this app, and reports the result to FloatWindowManager's permission
// listener when the permission changes (or at once when it is already held).
package com.edison.floatwindow.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class FloatPermissionManager {
    private static final FloatPermissionManager INSTANCE = new FloatPermissionManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppOpsManager.OnOpChangedListener mWatcher;

    public static FloatPermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Context context) {
        final Context app = context.getApplicationContext();
        if (FloatPermissionChecker.getInstance().hasPermission(app)) {
            FloatWindowManager.getInstance().onPermissionResult(true);
            return;
        }
        watchPermission(app);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private synchronized void watchPermission(final Context app) {
        final AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        if (mWatcher != null || appOps == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        mWatcher = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                if (!app.getPackageName().equals(packageName)) {
                    return;
                }
                synchronized (FloatPermissionManager.this) {
                    appOps.stopWatchingMode(this);
                    mWatcher = null;
                }
                // The settings change may land just after the callback, so it is read on the main looper.
                mHandler.post(() -> FloatWindowManager.getInstance()
                        .onPermissionResult(FloatPermissionChecker.getInstance().hasPermission(app)));
            }
        };
        appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, app.getPackageName(), mWatcher);
    }
}
