/*
 * Shows a battery notification when the user unlocks the device. It appears only while the feature
 * switch is on, the level is at or below 90 percent, and 45 minutes have passed since the last
 * one. init must run first: it stores the Application used for strings and notifications and
 * registers the receiver that drives tryShowBatteryNotification. The last-shown time and the
 * on/off switch are kept in PrefsManager. startBatterySafeActivity separately opens
 * BatterySafeOneActivity, tagged with its source.
 */
package com.selvevik.free.activity.battery;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.BatterySource;
import com.selvevik.free.utils.NotificationUtil;
import com.evrelia.common.storage.prefs.PrefsManager;

import java.util.Random;

public class BatteryNotifier {

    /**
     * shouldShowBatteryNotification returns false while this is null, which keeps the later
     * getString and showNotification calls from running before init.
     */
    private static Application app;

    public static void init(Application app) {
        BatteryNotifier.app = app;
        registerScreenReceiver(app);
    }

    //注册点亮不带解锁广播
    private static void registerScreenReceiver(Context context) {
        // Any failure while building or registering is logged and swallowed, leaving no receiver
        // registered.
        if (context != null)
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // Screen on/off and close-dialog broadcasts are received but ignored; only
                        // ACTION_USER_PRESENT, sent on unlock, leads to a notification.
                        if ((Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action))) {
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            tryShowBatteryNotification();
                            bbase.log("BatteryUtil Intent.ACTION_USER_PRESENT");
                        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                        }
                    }
                };
                context.registerReceiver(mScreenOnReceiver, filter);
            } catch (Exception e) {
                bbase.log("BatteryUtil registerScreenOn error:" + e.getMessage());
                e.printStackTrace();
            }
    }

    public static void startBatterySafeActivity(Context context, BatterySource source) {
        if (context != null) {
            Intent intent = new Intent(context, BatterySafeOneActivity.class);
            // A new task is needed because context may be the Application rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (source != null)
                intent.putExtra("source", source.toString());
            context.startActivity(intent);
        }
    }

    static void tryShowBatteryNotification() {
        bbase.log("tryShowBatteryNotifi");
        boolean canShow = shouldShowBatteryNotification();
        bbase.log("tryShowBatteryNotifi:canshow " + canShow);
        if (!canShow) return;
        // isDaytime is false only for hours 2 to 6, so a notification at 03:00 is posted in
        // no-disturb mode, passed to NotificationUtil as its last argument.
        boolean noDisturb =  !isDaytime(System.currentTimeMillis()) ;
        bbase.log("tryShowBatteryNotifi:noDisturb " + noDisturb);
        String title = getRandomTitle();
        NotificationUtil.showNotification(app, app.getString(R.string.battery), title, noDisturb);
        // Recording the time here makes isIntervalElapsed block further notifications for the next
        // 45 minutes.
        setLastNotificationTime(System.currentTimeMillis());
    }


    private static int[] titleResIds = new int[]{R.string.notifi_battery_title1, R.string.notifi_battery_title2, R.string.notifi_battery_title3, R.string.notifi_battery_title4, R.string.notifi_battery_title5, R.string.notifi_battery_title6};
    private static String getRandomTitle() {
        String title;
        Random random = new Random();
        // index is 0 to 5. If the string lookup throws, the catch falls back to the first title.
        int index = random.nextInt(titleResIds.length);
        try {
            if (index < titleResIds.length) {
                title = app.getString(titleResIds[index]);
            } else {
                title = app.getString(R.string.notifi_battery_title1);
            }
        } catch (Exception e) {
            title = app.getString(R.string.notifi_battery_title1);
        }
        return title;
    }


    private static boolean shouldShowBatteryNotification() {
        // Checks run in order: the prefs switch, then app, which must be non-null before
        // getBatteryLevel(app). A level of -1 from a failed read still passes the threshold test.
        return canShowBattery()
                && app != null
                && getBatteryLevel(app) <= getBatteryThreshold()
                && isIntervalElapsed();
    }




    private static final int batteryThreshold = 90;
    private static int getBatteryThreshold() {
        return batteryThreshold;
    }

    public static boolean isIntervalElapsed() {
        // With no stored time the default 0 makes elapsed huge, so the first notification is
        // allowed. Example: last shown at 10:00, now 10:30, so 1,800,000 ms < 2,700,000 ms and
        // this returns false.
        long elapsed = Math.abs(System.currentTimeMillis() - getLastNotificationTime());
        long interval = getNotificationInterval();
        return elapsed >= interval;
    }

    private static long getNotificationInterval() {
        // 45 × 60 × 1000 = 2,700,000 ms, which fits in int arithmetic before being widened to
        // long.
        return 45 * 60 * 1000;
    }

    private static boolean isDaytime(long time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        bbase.log("hour:" + hour);
        return (hour >= 7 && hour <= 23) || (hour >= 0 && hour <= 1);
    }


    public static int getBatteryLevel(Context context) {
        if (context == null)
            return -1;
        // Lollipop and later read the capacity property directly. Older versions read the sticky
        // ACTION_BATTERY_CHANGED intent, which registerReceiver with a null receiver returns
        // without registering anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                bbase.log("battery1:" + level );
                return level;
            }
            return -1;
        } else {
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus == null)
                return -1;
            // Example: level 45 and scale 100 give 4500 / 100 = 45.0, returned as 45; level 1 and
            // scale 2 give 50.
            float percent = (float) (batteryStatus.getIntExtra("level", -1) * 100) / batteryStatus.getIntExtra("scale", -1);
            bbase.log("battery2:" + percent);
            return (int) percent;
        }
    }


    //region prefs

    public static void setLastNotificationTime(long time) {
        try {
            // Failures are swallowed, so an unsaved time leaves the interval check using the old
            // value.
            PrefsManager.getInstance().putLong("BatteryNotificationTime", time);
        } catch (Exception e) {
        }
    }
    public static long getLastNotificationTime() {
        long time = 0;
        try {
            // The default 0 means never shown, as does any read failure.
            time = PrefsManager.getInstance().getLong("BatteryNotificationTime", 0L);
        } catch (Exception e) {
        }
        return time;
    }


    public static void setCanShowBattery(boolean canShow) {
        try {
            PrefsManager.getInstance().putBoolean("canShowBattery", canShow);
            return;
        } catch (Exception e) {
        }
    }
    public static boolean canShowBattery() {
        try {
            // Defaults to true, so the notification stays enabled until setCanShowBattery(false)
            // is stored; a read failure also returns true.
            return PrefsManager.getInstance().getBoolean("canShowBattery", true);
        } catch (Exception e) {
        }
        return true;
    }

    //endregion
}
