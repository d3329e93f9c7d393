/*
 * Builds AppInfo records (package name, label, icon) for apps installed on or running on the
 * device, and asks the system to stop other apps' processes. getLauncherApps and getRunningApps
 * first gather package names, from launcher activities, usage stats or the running-process list.
 * They then resolve each name through the PackageManager. getRandomApps draws a random subset of
 * the launcher list. The listing and stopping paths skip this app's own package, read from the
 * context or from bbase.app(). killOtherAppsInBackground runs the stopping on a worker thread, and
 * getMemoryUsage reports private dirty memory for one named package.
 */
package com.selvevik.free.activity.battery;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.selvevik.free.utils.UsageStatsUtil;
import com.evrelia.common.thread.ThreadExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Plain holder filled only by the static builders below; icon is whatever the PackageManager
 * returned for the package.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private Drawable icon;


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }


    /**
     * With at most 4 launcher apps the whole list comes back unchanged. Otherwise a random number
     * of distinct apps is drawn from it.
     */
    public static List<AppInfo> getRandomApps(Context context) {
        List<AppInfo> apps = getLauncherApps(context);
        int count = apps.size();
        Random random = new Random();
        if (count > 4) {
            // For count 10, nextInt(6)+4 gives 4 to 9 apps; above 15 the draw is nextInt(11)+4,
            // giving 4 to 14. The target is always below count, so the loop below always fills it.
            int randomCount = count <= 15 ? random.nextInt(count - 4) + 4 : random.nextInt(15 - 4) + 4;
            List<AppInfo> targetList = new ArrayList<>();
            while (targetList.size() < randomCount) {
                AppInfo rm = apps.get(random.nextInt(apps.size()));
                // Removing the picked object shrinks the pool, so no app can be drawn twice and
                // the next index only covers apps still left.
                apps.remove(rm);
                targetList.add(rm);
            }
            apps = targetList;
        }
        return apps;
    }


    /**
     * Queries activities answering MAIN with the LAUNCHER category and reduces them to distinct
     * package names other than this app's. It then builds one AppInfo per package. If the query
     * throws, an empty list is returned.
     */
    public static List<AppInfo> getLauncherApps(Context context) {
        List<AppInfo> appDetails = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List pkgAppsList = null;
        try {
            pkgAppsList = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }


        if (pkgAppsList == null) return appDetails;

        Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(
                packageManager));

        // Collapses a package with several launcher activities into a single entry.
        HashSet pkg = new HashSet();
        for (Object item : pkgAppsList) {
            ResolveInfo info = (ResolveInfo) item;
            if (TextUtils.equals(context.getPackageName(), info.activityInfo.applicationInfo.packageName))
                continue;
            pkg.add(info.activityInfo.applicationInfo.packageName);
        }
        Iterator iterator = pkg.iterator();
        while (iterator.hasNext()) {
            String pkgName = (String) iterator.next();
            // A package uninstalled between the query and this lookup throws NameNotFoundException
            // and is silently left out.
            try {
                AppInfo appDetail = new AppInfo();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                appDetail.setPackageName(pkgName);
                appDetail.setAppName(packageManager.getApplicationLabel(appInfo).toString());
                appDetail.setIcon(packageManager.getApplicationIcon(appInfo));
                appDetails.add(appDetail);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appDetails;
    }

    /**
     * With usage-stats access, package names come from UsageStatsUtil's stats list. Without it
     * they come from running process names, which are looked up as package names in buildAppInfos.
     * A name that matches no package is dropped there.
     */
    public static List<AppInfo> getRunningApps(Context context) {
        List<AppInfo> list = null;
        List<String> pkgs = new ArrayList<>();
        if (UsageStatsUtil.hasUsageStatsPermission(context)) {
            List<UsageStats> stats = UsageStatsUtil.getUsageStatsList(context);
            // Returns null rather than an empty list here, so callers must handle a null result.
            if (stats == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return list;
            }
            for (UsageStats stat : stats) {
                pkgs.add(stat.getPackageName());
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> pis = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcessInfo(context);
            for (ActivityManager.RunningAppProcessInfo pi : pis) {
                pkgs.add(pi.processName);
            }
        }

        list = buildAppInfos(context, pkgs);
        return list;
    }

    /**
     * Resolves each name to its label and icon. Names starting with this app's package are
     * skipped, which also covers its own suffixed process names, and unknown names are dropped by
     * the catch. Duplicate names in pkgs are not merged.
     */
    private static List<AppInfo> buildAppInfos(Context context, List<String> pkgs) {
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        for (String pkn: pkgs) {
            if (pkn.startsWith(getSelfPackageName())) continue;
            try {
                AppInfo appDetail = new AppInfo();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkn, PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    appDetail.setPackageName(appInfo.packageName);
                    appDetail.setAppName(packageManager.getApplicationLabel(appInfo).toString());
                    appDetail.setIcon(packageManager.getApplicationIcon(appInfo));
                    // The bitmask test is true only when the FLAG_SYSTEM bit is set. System apps
                    // are just logged, so the returned list holds non-system apps only.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        bbase.log("getRunningSystemApps:" + appDetail.appName + ",packageName:" + appDetail.packageName);
                    }else{
                        list.add(appDetail);
                        bbase.log("getRunningApps:" + appDetail.appName + ",packageName:" + appDetail.packageName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return list;
    }




    /**
     * Makes two passes over the running processes, skipping this app's own: first restartPackage
     * on each name, then killBackgroundProcesses with a log line. It returns quietly if no
     * ActivityManager is available.
     */
    private static void killOtherApps(Context context) {
        List<ActivityManager.RunningAppProcessInfo> pis = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcessInfo(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null)
            return;

        for (int i = 0; i < pis.size(); i++) {
            if (pis.get(i).processName.startsWith(getSelfPackageName())) continue;
            activityManager.restartPackage(pis.get(i).processName);
        }
        for (int i = 0; i < pis.size(); i++) {
            if (pis.get(i).processName.startsWith(getSelfPackageName())) continue;
            bbase.log("killOtherApp:" + pis.get(i).processName);
            activityManager.killBackgroundProcesses(pis.get(i).processName);
        }
    }

    public static void killOtherAppsInBackground() {
        // The call returns at once. killOtherApps runs on a ThreadExecutor worker labelled
        // "safeBattery", using the application from bbase.app(), so callers need no Context.
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                killOtherApps(bbase.app());
            }
        }, "safeBattery");
    }



    /**
     * Any exception from bbase.app() is swallowed, and the initial value is returned instead.
     */
    private static String getSelfPackageName() {
        String pkg = "";
        try {
            pkg = bbase.app().getPackageName();
        } catch (Exception e) {
        }
        return pkg;
    }

    /**
     * Returns the private dirty memory reported by getProcessMemoryInfo for the process matching
     * processName. It returns -1 when no match is found or processInfos is empty. It returns -2
     * when the AndroidProcesses list is empty but processInfos is not.
     */
    public int getMemoryUsage(String processName) {
        ActivityManager activityManager = (ActivityManager)bbase.app().getSystemService(Context.ACTIVITY_SERVICE);
        List processInfos = activityManager.getRunningAppProcesses();
        List appProcesses = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();
        Log.i("robotiumhelper", "localList==" + appProcesses);
        // getProcessMemoryInfo takes an array of pids, so a one-element array is used; -1 marks
        // that no pid has been found yet.
        int[] pids = new int[1];
        pids[0] = -1;
        Iterator processInfoIterator = processInfos.iterator();
        Iterator appProcessIterator = appProcesses.iterator();
        while (true) {
            if (!processInfoIterator.hasNext()) {
                if (pids[0] == -1)
                    return -1;
                break;
            }
            // appProcessIterator is only tested here, never advanced, so this acts as a check that
            // appProcesses is non-empty on every pass.
            if (appProcessIterator.hasNext()) {
                Log.i("robotiumhelper", "Build.VERSION.SDK_INT==" + Build.VERSION.SDK_INT);
                // On Lollipop and later, the package name of each AndroidAppProcess is compared
                // instead, and the first match returns at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Iterator appProcessScan = appProcesses.iterator();
                    while (true) {
                        // package not among the running processes
                        if (!appProcessScan.hasNext())
                            return -1;
                        AndroidAppProcess appProcess = (AndroidAppProcess)appProcessScan.next();
                        Log.i("robotiumhelper", "processInfo.getPackageName()==" + appProcess.getPackageName());
                        Log.i("robotiumhelper", "paramString==" + processName);
                        if (appProcess.getPackageName().equals(processName)) {
                            pids[0] = appProcess.pid;
                            Log.i("robotiumhelper", "arrayOfInt[0]==" + pids[0]);
                            Log.i("robotiumhelper", "实际使用物理内存==" + activityManager.getProcessMemoryInfo(pids)[0].getTotalPrivateDirty());
                            return activityManager.getProcessMemoryInfo(pids)[0].getTotalPrivateDirty();
                        }
                    }
                }
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)processInfoIterator.next();
                Log.i("robotiumhelper", "localRunningAppProcessInfo.processName==" + processInfo.processName);
                Log.i("robotiumhelper", "paramString==" + processName);
                // Below Lollipop the scan continues after a match, so a later process with the
                // same name overwrites the pid. The loop ends once processInfos is exhausted.
                if (processInfo.processName.equals(processName)) {
                    pids[0] = processInfo.pid;
                    continue;
                }
            }
            else {
                if (pids[0] == -1)
                    return -2;
                break;
            }
        }
        Log.i("robotiumhelper", "怎么回事，死循环？");
        // Reached only below Lollipop after at least one processInfos match, using the last
        // matching pid.
        return activityManager.getProcessMemoryInfo(pids)[0].getTotalPrivateDirty();
    }
}
