/*
 * Reports fresh installs to subclasses: onReceive keeps only ACTION_PACKAGE_ADDED broadcasts that
 * carry a package URI and are not replacements, and passes on the package name.
 */
package com.garsalix.sdk.mobileads.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Hears newly installed packages (not updates); registered at run time.
 */
abstract class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && data != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // For a package: URI the scheme-specific part is the bare package name.
            onPackageInstalled(context, data.getSchemeSpecificPart());
        }
    }

    protected abstract void onPackageInstalled(Context context, String pkg);

    static void register(Context context, PackageInstallReceiver receiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(receiver, filter);
    }
}
