package com.selvevik.free.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.evrelia.common.UsageConstant;
import com.evrelia.common.UsageEvents;
import com.fast.messages.social.messenger.free.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The pop-up notifications (phone boost, battery, app-usage report). A tap opens the launcher with
 * FromNotification=true and "from" naming the notification, which the main screen acts on.
 */
public class NotificationUtil {

    public static final String CHANNEL_ID = "messenger_pop";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_NOTIFY_CONTENT = "extra_notify_content";

    private static final int ID_SPEED_UP = 2001;
    private static final int ID_BATTERY = 2002;
    private static final int ID_REPORT = 2003;

    // Phone boost; isMorning posts it without sound or vibration.
    public static void show(Context context, String title, CharSequence content, boolean isMorning) {
        post(context, ID_SPEED_UP, "speed_up", title, content, isMorning);
    }

    public static void showNotification(Context context, String title, String content, boolean noDisturb) {
        post(context, ID_BATTERY, "battery", title, content, noDisturb);
    }

    public static void showReportNotification(Context context, CharSequence title, CharSequence content, Boolean quiet) {
        post(context, ID_REPORT, "app_used_report", title, content, quiet != null && quiet);
    }

    /**
     * Records once a day whether the user lets the app's notifications through, with the source
     * and channel that asked.
     */
    public static void recordNotificationSource(Context context, String channelId, String source) {
        Map<String, String> values = new HashMap<>();
        values.put(source + "_" + channelId,
                NotificationManagerCompat.from(context).areNotificationsEnabled() ? "on" : "off");
        UsageEvents.INSTANCE.recordDailyOnce(UsageConstant.NOTIFICATION_PERMISSION_STATE, values);
    }

    public static void recordClick(String content) {
        UsageEvents.INSTANCE.recordEvent(UsageConstant.INSTANCE.getNOTIFICATION_CLICK(), content == null ? "" : content);
    }

    private static void post(Context context, int id, String from, CharSequence title, CharSequence content, boolean quiet) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = IntentNavigator.createNotificationIntent(context);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_NOTIFY_CONTENT, content.toString());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notify_small_ic)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (quiet) {
            builder.setDefaults(0).setSound(null).setVibrate(null);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        manager.notify(id, builder.build());
    }
}
