package com.daltedex.feature.luckywheel.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daltedex.feature.luckywheel.util.PreferenceStore;

/**
 * One-shot alarms that send a broadcast of the given action to this app; an alarm is known by its
 * id, so scheduling an id again replaces its alarm.
 */
public class AlarmScheduler {

    private static final String KEY_ACTION_PREFIX = "ALARM_ACTION_";
    private final Context context;

    private AlarmScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Holds nothing but the context, so each call gives a new one.
     */
    public static AlarmScheduler getInstance(Context context) {
        return new AlarmScheduler(context);
    }

    public void schedule(String id, String broadcastAction, long triggerAtMillis) {
        PreferenceStore.getInstance().putString(KEY_ACTION_PREFIX + id, broadcastAction);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildIntent(id, broadcastAction));
        }
    }

    public void cancel(String id) {
        String action = PreferenceStore.getInstance().getString(KEY_ACTION_PREFIX + id, null);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (action != null && alarmManager != null) {
            PendingIntent pendingIntent = buildIntent(id, action);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * The package makes the broadcast reach the app's manifest receiver on Android 8 and later.
     */
    private PendingIntent buildIntent(String id, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
