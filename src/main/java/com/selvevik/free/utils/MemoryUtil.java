/*
 * Reads the device memory figures from ActivityManager, kills the background processes of other
 * packages, and decides when to post a memory notification and what text it carries. clearMemory
 * takes a reading, runs killBackgroundApps (which first calls killOtherApps), takes a second
 * reading and passes both to a MemoryClearCallback. showSpeedUpNotification goes through
 * shouldShowNotification, which requires three things: the top activity is not one of
 * SPEED_UP_ACTIVITIES, the stored "canShowMemory" flag is set, and a cooldown has passed since the
 * stored notification time. Stored values live in the SDK preferences, and each getter returns its
 * default if reading throws.
 */
package com.selvevik.free.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.selvevik.free.activity.SpeedUpByMainActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.SpeedUpTwoActivity;
import com.evrelia.common.UsageEvents;
import com.evrelia.common.config.CommonSdkInitializer;
import com.evrelia.common.thread.ThreadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MemoryUtil {
    /**
     * Five minutes (5 × 60 × 1000 = 300000 ms). isClearedRecently treats a clear time within this
     * distance of now, on either side, as recent.
     */
    final static long CLEAR_WINDOW_MS = 5 * 60 * 1000;
    /**
     * Class names of the activities during which no notification is shown. isCurrentAppAllowed
     * matches them exactly against the top class name.
     */
    private static List<String> SPEED_UP_ACTIVITIES = new ArrayList<>();
    /**
     * Five fixed notification texts. buildRandomNotificationText picks among these plus one extra
     * slot that stands for the live memory text.
     */
    private static int[] SPEED_CONTENT_IDS = null;

    static {
        SPEED_UP_ACTIVITIES.add(SpeedUpByMainActivity.class.getName());
        SPEED_UP_ACTIVITIES.add(SpeedUpOneActivity.class.getName());
        SPEED_UP_ACTIVITIES.add(SpeedUpTwoActivity.class.getName());
        SPEED_CONTENT_IDS = new int[]{R.string.noti_speed_content1, R.string.noti_speed_content2, R.string.noti_speed_content3, R.string.noti_speed_content4, R.string.noti_speed_content5};

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) bbase.app().getSystemService(Context.ACTIVITY_SERVICE);

        // Returns null when the service is unavailable. Every caller here checks for null and
        // treats the reading as absent, either as zero used memory or by skipping its check.
        if (activityManager == null) {
            return null;
        }

        // Fills mi in place; totalMem and availMem are in bytes.
        activityManager.getMemoryInfo(mi);

        return mi;
    }

    public static void logMemoryStats() {
        final ActivityManager activityManager = (ActivityManager) bbase.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        int memoryClass = activityManager.getMemoryClass();
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
    }

    /**
     * Calls killOtherApps first, then walks the running processes. For each process whose
     * importance value is above IMPORTANCE_VISIBLE, it kills every package in that process,
     * skipping names that start with this app's package name. Returns true whenever an
     * ActivityManager was obtained, whether or not anything was killed, so the result says the
     * pass ran rather than what it freed.
     */
    public static boolean killBackgroundApps() {
        boolean hasReturn = false;
        killOtherApps(bbase.app());
        final ActivityManager activityManager = (ActivityManager) bbase.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            String[] pkgs = null;
            if (infos != null) {
                for (int i = 0; i < infos.size(); i++) {
                    ActivityManager.RunningAppProcessInfo rapi = infos.get(i);
                    pkgs = rapi.pkgList;
                    // Only processes less important than visible ones are killed
                    if (rapi.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        for (int j = 0; j < pkgs.length; j++) {
                            // This is a prefix match, so any package name that begins with this
                            // app's package name is spared too.
                            if (!pkgs[j].startsWith(getOwnPackageName())) {
                                activityManager.killBackgroundProcesses(pkgs[j]);
                            }
                        }
                    }
                }
            }
            hasReturn = true;
        }

        return hasReturn;
    }

    /**
     * Returns the empty string if the lookup throws.
     */
    private static String getOwnPackageName() {
        String str = "";

        try {
            str = bbase.app().getPackageName();
        } catch (Exception ignore) {
        }

        return str;
    }

    /**
     * Measures used memory (total minus available) before and after killBackgroundApps, inside a
     * Runnable handed to ThreadManager. The callback runs from that same Runnable, so it is not
     * necessarily on the calling thread, and it may be null. All values are in bytes, and a
     * missing reading leaves its used value at 0. For example, a failed first reading and a 3 GB
     * second reading give start 0 and end 3 GB, so the freed difference comes out negative.
     */
    public static void clearMemory(final MemoryClearCallback callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("MemoryUtil clearMemory start");
                long totalMemory = 0, usedMemoryStart = 0, usedMemoryEnd = 0;
                boolean clearResult = false;
                ActivityManager.MemoryInfo mi = getMemoryInfo();
                if (mi != null) {
                    totalMemory = mi.totalMem;
                    usedMemoryStart = totalMemory - mi.availMem;
                }
                clearResult = MemoryUtil.killBackgroundApps();
                ActivityManager.MemoryInfo mi2 = getMemoryInfo();
                if (mi2 != null) {
                    // The total from the first reading is kept when it is positive; the second
                    // reading supplies it only when the first failed.
                    totalMemory = totalMemory > 0 ? totalMemory : mi2.totalMem;
                    usedMemoryEnd = totalMemory - mi2.availMem;
                }
                if (callback != null) {
                    callback.onClearFinished(clearResult, usedMemoryStart, usedMemoryEnd, totalMemory);
                }
                System.out.println("MemoryUtil clearMemory 清理结果：" + clearResult + ",Memory 清理：" + (usedMemoryStart - usedMemoryEnd)
                        * 1.0 / (1024 * 1024) + "MB,现有内存:" + usedMemoryEnd * 1.0 / (1024 * 1024) + "MB,总内存：" + totalMemory * 1.0 / (1024 * 1024) + "MB");

            }
        }, "clearMemory");
    }

    /**
     * Builds a list of names, then makes two passes over it: restartPackage on each name, then
     * killBackgroundProcesses on each. Both passes skip names with this app's prefix and names
     * isProtected accepts. With usage-stats permission the names are package names from
     * queryUsageStats, and the method stops early when that list is null or the device is below
     * Lollipop. Without the permission they are process names from AndroidProcesses. A duplicate
     * name is handled once per occurrence.
     */
    public static void killOtherApps(Context context) {
        List<String> processNames = new ArrayList<>();
        if (ActivityUsageHelper.hasUsageStatsPermission(context)) {
            List<UsageStats> usageStats = ActivityUsageHelper.queryUsageStats(context);
            // UsageStats.getPackageName needs Lollipop, so this return comes before any stats are
            // read.
            if (usageStats == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            for (UsageStats stats : usageStats) {
                processNames.add(stats.getPackageName());
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : AndroidProcesses.getRunningAppProcessInfo(context)) {
                processNames.add(runningAppProcessInfo.processName);
            }
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }

        for (int i = 0; i < processNames.size(); i++) {
            if (!processNames.get(i).startsWith(getOwnPackageName()) && !isProtected(processNames.get(i))) {
                activityManager.restartPackage(processNames.get(i));
            }
        }


        for (int j = 0; j < processNames.size(); j++) {
            if (!processNames.get(j).startsWith(getOwnPackageName()) && !isProtected(processNames.get(j))) {
                bbase.log("killOtherApp.get(i).processName:" + processNames.get(j));
                activityManager.killBackgroundProcesses(processNames.get(j));
            }
        }
    }

    /**
     * Returns false for every name, so the prefix check is the only exemption in killOtherApps.
     */
    private static boolean isProtected(String packageName) {
        return false;
    }

    /**
     * Receives the outcome of clearMemory. The three memory values are in bytes, and
     * usedMemoryStart minus usedMemoryEnd is the amount freed, which can be zero or negative.
     */
    public interface MemoryClearCallback {
        void onClearFinished(boolean clearResult, long usedMemoryStart, long usedMemoryEnd, long totalMemory);
    }

    /**
     * Formats with one decimal digit and at least one integer digit, e.g. 3.14 gives "3.1" and
     * 0.46 gives "0.5". If formatting throws, the plain double text is used instead.
     */
    private static String formatMegabytes(double mb) {
        String result = "";
        try {
            DecimalFormat df = new DecimalFormat("##0.0");
            result = df.format(mb);
        } catch (Exception ignore) {
            result = mb + "";
        }
        return result;
    }

    public static void setCanShowMemory(boolean canShow) {
        try {
            CommonSdkInitializer.sdk.getPreferences().put("canShowMemory", canShow);
        } catch (Exception ignore) {

        }
    }

    /**
     * Defaults to true both when the key is absent and when reading throws.
     */
    public static boolean canShowMemory() {
        boolean result = true;
        try {
            result = CommonSdkInitializer.sdk.getPreferences().getBoolean("canShowMemory", true);
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * Threshold in bytes of used memory for isMemoryLow. The default 0 switches that check off.
     */
    public static long getLowMemoryThreshold() {
        long result = 0;
        try {
            result = CommonSdkInitializer.sdk.getPreferences().getLong("LowMemory", 0L);
        } catch (Exception ignore) {

        }
        return result;
    }

    public static void setLowMemoryThreshold(long lowMemoryThreshold) {
        try {
            CommonSdkInitializer.sdk.getPreferences().put("LowMemory", lowMemoryThreshold);
        } catch (Exception ignore) {

        }
    }

    /**
     * Time in milliseconds of the last notification; isNotificationDue measures the cooldown from
     * it.
     */
    public static void setNotificationTime(long time) {
        try {
            CommonSdkInitializer.sdk.getPreferences().put("NotificationTime", time);
        } catch (Exception ignore) {

        }
    }

    /**
     * The default 0 lies far in the past, so the first check is always due.
     */
    public static long getNotificationTime() {
        long result = 0;
        try {
            result = CommonSdkInitializer.sdk.getPreferences().getLong("NotificationTime", 0L);
        } catch (Exception ignore) {

        }
        return result;
    }

    public static void setClearTime(long time) {
        try {
            CommonSdkInitializer.sdk.getPreferences().put("ClearTime", time);
        } catch (Exception ignore) {

        }
    }

    /**
     * With the default 0, isClearedRecently reports not recent.
     */
    public static long getClearTime() {
        long result = 0;
        try {
            result = CommonSdkInitializer.sdk.getPreferences().getLong("ClearTime", 0L);
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * The checks run left to right and stop at the first false. The top-activity lookup always
     * runs; the preferences are read only when it passes.
     */
    public static boolean shouldShowNotification() {
        return isCurrentAppAllowed() && canShowMemory() && isNotificationDue();
    }

    /**
     * Compares the top activity's class name with the speed-up activities. Any exception returns
     * true, letting the notification through.
     */
    private static boolean isCurrentAppAllowed() {
        try {
            String topClassName = ActivityUtils.getTopClassName(bbase.app());
            for (String str : SPEED_UP_ACTIVITIES) {
                if (str.equals(topClassName)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ignore) {

        }
        return true;
    }

    /**
     * True only when a nonzero threshold is stored and either the system reports lowMemory or used
     * bytes exceed the threshold. For example, 4 GB total with 1 GB available gives 3 GB used,
     * which counts as low against a 2 GB threshold. Missing memory info gives false.
     */
    public static boolean isMemoryLow() {
        boolean result = false;
        long lowMemoryThreshold = getLowMemoryThreshold();
        if (lowMemoryThreshold != 0) {
            ActivityManager.MemoryInfo mi = getMemoryInfo();
            if (mi != null) {
                if (mi.lowMemory) {
                    return true;
                }
                if ((mi.totalMem - mi.availMem) > lowMemoryThreshold) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Math.abs makes a stored time in the future count the same as one in the past. For example,
     * at 14:00 with the last notification 20 minutes ago, the gap is under the 30-minute cooldown,
     * so it is not due.
     */
    public static boolean isNotificationDue() {
        return Math.abs(System.currentTimeMillis() - getNotificationTime()) >= getNotificationInterval();
    }

    /**
     * Sets the cooldown by local hour: 60 minutes for hours 2 to 10, 30 minutes for 11 to 17, and
     * 45 minutes otherwise (18 through 1).
     */
    private static long getNotificationInterval() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long cooldown = 45 * 60 * 1000;
        if (hour >= 2 && hour <= 10) {
            cooldown = 60 * 60 * 1000;
        } else if (hour >= 11 && hour <= 17) {
            cooldown = 30 * 60 * 1000;
        }
        return cooldown;
    }

    public static boolean isClearedRecently() {
        return Math.abs(System.currentTimeMillis() - getClearTime()) <= CLEAR_WINDOW_MS;
    }

    /**
     * Used memory in MiB, or 0 when there is no reading; e.g. 3221225472 used bytes gives 3072.0.
     */
    public static double getUsedMemoryMb() {
        long used = 0;
        ActivityManager.MemoryInfo mi = getMemoryInfo();
        if (mi != null) {
            used = mi.totalMem - mi.availMem;
        }
        return used * 1.0 / (1024 * 1024);
    }

    /**
     * The notification time is saved before showing, so the next cooldown counts from this moment.
     * isMorning uses the same hour band, 2 to 10, as the 60-minute cooldown.
     */
    public static void showSpeedUpNotification() {
        if (!shouldShowNotification()) {
            return;
        }
        UsageEvents.INSTANCE.recordDailyOnce("NOTIFICATION_PHONEBOOST_SHOW");
        boolean isMorning = isMorningHour(System.currentTimeMillis());
        setNotificationTime(System.currentTimeMillis());
        String title = bbase.app().getString(R.string.speed_up);
        SpannableStringBuilder spannableStringBuilder = buildRandomNotificationText();
        NotificationUtil.show(bbase.app(), title, spannableStringBuilder, isMorning);
    }

    private static SpannableStringBuilder buildRandomNotificationText() {
        String content;
        // nextInt(length + 1) returns 0 to 5. Indexes 0 to 4 pick a fixed text and 5 selects the
        // memory text, so each of the six outcomes is equally likely.
        int index = new Random().nextInt(SPEED_CONTENT_IDS.length + 1);
        SpannableStringBuilder ssb;
        try {
            if (index < SPEED_CONTENT_IDS.length) {
                content = bbase.app().getString(SPEED_CONTENT_IDS[index]);
                ssb = new SpannableStringBuilder(content);
            } else {
                ssb = buildMemoryText();
            }
        } catch (Exception e) {
            ssb = buildMemoryText();
        }
        return ssb;
    }

    /**
     * Uses noti_speed_content_b when used memory is 1 MB or less, which includes the case of no
     * reading. Otherwise it formats the MiB figure into noti_speed_content and colors the number
     * plus the "MB" after it. For example, with "2048.3" and the first "MB" at index 20, the span
     * runs from 14 to 22. This assumes the number sits directly before the first "MB"; when "MB"
     * is absent or at index 0, no span is set.
     */
    private static SpannableStringBuilder buildMemoryText() {
        SpannableStringBuilder ssb;
        int startIndex = -1;
        int endIndex = -1;
        int color = Color.parseColor("#ff9c00");
        ForegroundColorSpan strongText = new ForegroundColorSpan(color);
        String content = bbase.app().getString(R.string.noti_speed_content_b);

        double used = getUsedMemoryMb();
        if (used > 1) {
            String sizeText = formatMegabytes(used);
            content = bbase.app().getString(R.string.noti_speed_content, sizeText);
            int mbIndex = content.indexOf("MB");
            if (mbIndex > 0) {
                startIndex = mbIndex - sizeText.length();
                endIndex = mbIndex + 2;
            }
        }

        ssb = new SpannableStringBuilder(content);
        // The span is applied only when the range lies inside the text; it may end with the text.
        if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex && endIndex <= content.length()) {
            ssb.setSpan(strongText, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * True for local hours 2 through 10 inclusive.
     */
    private static boolean isMorningHour(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 2 && hour <= 10;
    }
}
