/*
 * Posts a notification whose tap opens the wheel page, and removes it again. On Android O and
 * later the channel is created before posting, because a notification there needs an existing
 * channel. The one id serves as the notification id and as the PendingIntent request code, so each
 * show() replaces the earlier notification and handleNotificationClick(Context) cancels whichever
 * is showing.
 */
package com.daltedex.feature.luckywheel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The "coins are ready" notification. Its tap opens the wheel page with the
 * SOURCE_FROM_COINS_MATURE_NOTIFICATION type, which collects a coin for the user.
 */
public class LuckyWheelNotification {

    /**
     * The underscore is only a digit separator, so this is 37701.
     */
    private static final int NOTIFICATION_ID = 3770_1;
    private static final String CHANNEL_ID = "lucky_wheel";
    private static final LuckyWheelNotification INSTANCE = new LuckyWheelNotification();

    public static LuckyWheelNotification getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        Intent intent = LuckyWheelSdk.buildSourceIntent(context, "notification_coins_mature");
        // setClass sets the target to the wheel page, whatever component the built intent named.
        intent.setClass(context, LuckyWheelTwoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_UPDATE_CURRENT a repeated show() reuses the existing PendingIntent and gives
        // it this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.scene_lucky_wheel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel(true) makes a tap also remove the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.scene_ic_coin)
                .setContentTitle(context.getString(R.string.lucky_wheel_coins_ready_title))
                .setContentText(context.getString(R.string.lucky_wheel_coins_ready_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The user came from the notification: it is taken away.
     */
    public void handleNotificationClick(Context context) {
        // A null context does nothing.
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        }
    }
}
