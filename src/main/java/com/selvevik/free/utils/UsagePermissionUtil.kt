/*
 * Checks whether the app has usage-stats access and opens the system screen where the user grants
 * it. checkAppUsagePermission reads the app-ops mode for this uid and package, while
 * checkAppUsagePermissionV2 infers access from whether a usage query returns any entries.
 * requestAppUsagePermission launches the Usage Access settings screen. The whole object is marked
 * as targeting API 21.
 */
package com.selvevik.free.utils

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.provider.Settings

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object UsagePermissionUtil {

    @Suppress("DEPRECATION")
    fun checkAppUsagePermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The NoThrow variant reports a mode instead of throwing a SecurityException.
        val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
        )
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    //check app usage permission
    fun checkAppUsagePermissionV2(context: Context): Boolean {
        var allow = false
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        if (usageStatsManager != null) {
            val time = System.currentTimeMillis()
            val interval = UsageStatsManager.INTERVAL_DAILY
            val usageStatsList = usageStatsManager
                    .queryUsageStats(interval, time - 60 * 1000, time)
            if (usageStatsList.size != 0) {
                allow = true
            }
        }
        return allow
    }

    /**
     * 访问手机上有关各种应用程序的使用情况。
     */
    fun requestAppUsagePermission(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no settings screen handles the intent, the error is only logged and the method
            // returns normally.
            e.printStackTrace()
        }
    }
}
