// Stand-in for the float-window library (com.edison.floatwindow): checks the "draw over other apps" permission.
package com.edison.floatwindow.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatPermissionChecker {
    private static final FloatPermissionChecker INSTANCE = new FloatPermissionChecker();

    public static FloatPermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
