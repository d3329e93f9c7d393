/*
 * Runs a bound service that builds a custom notification layout with four buttons and a content
 * tap, then posts it as an ongoing foreground notification. Clients bind through the companion
 * bind and receive a NotificationBinder, which hands back this instance so they can call
 * showNotification and cancelNotification directly. Each button gets its own PendingIntent to the
 * same activity intent, which differs only in an action extra defined by NotifyManager;
 * NotifyManager.fromFixtureNotify later reads that extra. A tap on the notification body instead
 * sends a broadcast to NotifyReceiver.
 */
package com.selvevik.free.notifi

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews

import com.compat.service.v2.CompatServiceV2
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.NotificationUtil
import com.evrelia.common.UsageEvents

class NotifyService : CompatServiceV2() {
    companion object {
        fun bind(conn: ServiceConnection) {
            // Binding through the application context means the binding does not belong to any
            // Activity, and BIND_AUTO_CREATE creates the service if it is not running.
            var intent = Intent(bbase.app(), NotifyService::class.java)
            bbase.app().bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * startForeground reuses this ID, so each showNotification call replaces the same notification
     * instead of adding another.
     */
    val NOTIFY_ID = 1015
    val NOTIFY_CHANNEL_ID = "MESSENGER"

    private var notificationManager: NotificationManager? = null

    /**
     * Each bind gets a fresh binder, and every one of them points at this same instance.
     */
    override fun onBind(intent: Intent): IBinder = NotificationBinder()

    override fun onCreate() {
        super.onCreate()
        NotifyBootstrap.start(applicationContext)
    }

    /**
     * START_STICKY asks Android to recreate a started service after the system kills it.
     */
    override fun onGetStartMode(intent: Intent?): Int = START_STICKY

    fun showNotification() {
        val views = RemoteViews(packageName, R.layout.item_notification).apply {
            setTextViewText(R.id.tv_title, ABTest.getNotificationBarContent(this@NotifyService))
            setOnClickPendingIntent(R.id.iv_phone_boost, createPhoneBootPendIntent(this@NotifyService))
            setOnClickPendingIntent(R.id.iv_game, createGamePendIntent(this@NotifyService))
            setOnClickPendingIntent(R.id.iv_lucky_wheel, createLuckyWheelPendIntent(this@NotifyService))
            setOnClickPendingIntent(R.id.iv_setting, createSettingPendIntent(this@NotifyService))
        }

        val builder: NotificationCompat.Builder
        // Notification channels exist only from Android O. Creating a channel again with the same
        // ID on each call does not change the importance that was first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFY_CHANNEL_ID, NOTIFY_CHANNEL_ID, importance)
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager?.createNotificationChannel(mChannel)
            builder = NotificationCompat.Builder(this, NOTIFY_CHANNEL_ID)
        } else {
            builder =  NotificationCompat.Builder(this, NOTIFY_CHANNEL_ID)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.notify_small_ic)
        } else {
            builder.setSmallIcon(R.mipmap.notify_small_ic)
        }
        // The body tap goes through a broadcast to NotifyReceiver, not straight to an activity.
        builder.setContentIntent(createMessengerPendIntent(this))
                .setTicker("Messenger")
                .setCustomContentView(views) // set custom view.
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)

        val notification = builder.build()
        // With FLAG_ONLY_ALERT_ONCE, later re-posts under the same ID update the notification
        // without sounding or vibrating again.
        notification.flags = notification.flags or Notification.FLAG_ONLY_ALERT_ONCE

        // This posts the notification and also moves the service into the foreground.
        startForeground(NOTIFY_ID, notification)
        UsageEvents.recordDailyOnce("NOTIFICATIONBAR_SHOW")
        NotificationUtil.recordNotificationSource(this, NOTIFY_CHANNEL_ID, "notification_bar")
    }

    fun cancelNotification() {
        // Passing true removes the notification as well as leaving the foreground state. The
        // service itself keeps running while it is bound.
        stopForeground(true)
    }

    fun createMessengerPendIntent(context: Context): PendingIntent {
        val intent = Intent(context, NotifyReceiver::class.java)
        intent.action = NotifyReceiver.INTENT_MESSENGER_NOTIFI
        return PendingIntent.getBroadcast(context, 19999, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }


    /**
     * PendingIntent matching ignores extras, so the four button intents need distinct request
     * codes (19998 down to 19995). If they shared one, they would collapse into a single
     * PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its action extra with the last
     * button's.
     */
    fun createPhoneBootPendIntent(context: Context): PendingIntent {
        val intent = createIntent(context, NotifyManager.ACTION_PHONE_BOOT)
        return PendingIntent.getActivity(context, 19998, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createGamePendIntent(context: Context): PendingIntent {
        val intent = createIntent(context, NotifyManager.ACTION_GAME)
        return PendingIntent.getActivity(context, 19997, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createLuckyWheelPendIntent(context: Context): PendingIntent {
        val intent = createIntent(context, NotifyManager.ACTION_LUCKY_WHEEL)
        return PendingIntent.getActivity(context, 19996, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createSettingPendIntent(context: Context): PendingIntent {
        val intent = createIntent(context, NotifyManager.ACTION_SETTING)
        return PendingIntent.getActivity(context, 19995, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createIntent(context: Context, action: String): Intent {
        // The four button intents differ only in the extra added below.
        val intent = IntentNavigator.createNotificationIntent(context)
        intent.putExtra(NotifyManager.EXTRA_ACTION_NOTIFY, action)
        return intent
    }

    inner class NotificationBinder : Binder() {
        /**
         * The getter returns the outer service instance, so callers get this object itself.
         */
        val service: NotifyService
            get() = this@NotifyService
    }
}
