/*
 * The route depends on the Android version. Below 8, an install broadcast is sent to the launcher.
 * From 8 on, a pin request goes through ShortcutManagerCompat.
 */
package com.daltedex.feature.luckywheel.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Puts a launcher shortcut that starts component with intent's action, extras and flags.
 */
public class ShortcutCreator {

    /**
     * duplicate: whether a launcher before Android 8 may add a second copy of the shortcut.
     */
    public static void create(Context context, String id, ComponentName component, int iconRes,
                              String label, boolean duplicate, Intent intent) {
        // Copying keeps the caller's intent free of the component set next.
        Intent launch = new Intent(intent);
        launch.setComponent(component);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The older launcher broadcast takes only a name, an icon resource and the launch
            // intent, so id is not used on this route.
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, iconRes));
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            install.putExtra("duplicate", duplicate);
            context.sendBroadcast(install);
        } else {
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                    .setShortLabel(label)
                    .setIcon(IconCompat.createWithResource(context, iconRes))
                    .setIntent(launch)
                    .build();
            // Passing null asks for no callback when the user accepts the pin.
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        }
    }
}
