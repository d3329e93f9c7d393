/*
 * Builds a parameter map of device and app fields, then adds the report type, the record's fields
 * and, when given, the installed package's first-install and last-update times. The map is handed
 * to StatsUploader for a fixed statistics endpoint. The three-argument overload passes no
 * PackageInfo, so those two time fields are left out.
 */
package com.garsalix.sdk.mobileads.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.StatsUploader;

import java.util.HashMap;
import java.util.Map;

class StatisticsReporter {
    public static void report(Context context, int repType, ReportRecord rec) {
        report(context, repType, rec, null);
    }

    public static void report(Context context, int repType, ReportRecord rec, PackageInfo installedPkg) {
        Map<String, String> params = buildCommonParams(context);
        if (params != null) {
            params.put("report_type", String.valueOf(repType));
        }
        // requestId and pkg are put as they are, so a null field becomes a null map value.
        if (params != null && rec != null) {
            params.put("reqid", rec.requestId);
            params.put("monitor_bundle", rec.pkg);
            params.put("create_ts", String.valueOf(rec.createTime));
        }
        if (params != null && installedPkg != null) {
            // Both times come from the PackageManager's record of the installed package, in
            // milliseconds.
            params.put("firstInstallTime", String.valueOf(installedPkg.firstInstallTime));
            params.put("lastUpdateTime", String.valueOf(installedPkg.lastUpdateTime));
        }
        StatsUploader.upload("https://dsp.adsdk.example/dsp/statistics?statistic_type=1", params);
    }

    private static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("sv", "2.2.6");
        params.put("ch", DeviceUtils.getChannel(context));
        params.put("av", DeviceUtils.getAppVersion(context));
        params.put("os", "0");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("gaid", DeviceUtils.getGaid(context));
        params.put("mnc", DeviceUtils.getMnc(context));
        params.put("language", DeviceUtils.getLanguage());
        params.put("nt", String.valueOf(DeviceUtils.getNetworkType(context)));
        // rt is in whole seconds; for example, 12345678 ms becomes 12345.
        params.put("rt", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
