/*
 * Keeps one lazily created manager that binds to NotifyService and holds the bound instance, then
 * drives the ongoing notification through it. The flow is init, then a bind, then
 * onServiceConnected stores the service and shows the notification if the preference allows. Until
 * that callback fires, show and cancel do nothing. It also recognises intents launched from the
 * notification's buttons and records which icon was clicked.
 */
package com.selvevik.free.notifi

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.selvevik.free.utils.PreferencesHelper
import com.evrelia.common.UsageEvents

class NotifyManager {
    companion object {
        val EXTRA_ACTION_NOTIFY = "EXTRA_ACTION_NOTIFY"
        /**
         * Every button action starts with this prefix, and fromFixtureNotify tests only the
         * prefix, so any new action must keep it.
         */
        val ACTION_PREFIX = "action_fixture_bar_"
        val ACTION_PHONE_BOOT = ACTION_PREFIX + "phone_boot"
        val ACTION_GAME = ACTION_PREFIX + "game"
        val ACTION_LUCKY_WHEEL = ACTION_PREFIX + "lucky_wheel"
        val ACTION_SETTING = ACTION_PREFIX + "setting"

        private var instance: NotifyManager? = null
        /**
         * Created on first call and reused after that.
         */
        fun getInstance(): NotifyManager {
            if (instance == null) {
                instance = NotifyManager()
            }
            return instance!!
        }
    }

    private var service: NotifyService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // Only a NotificationBinder exposes the service, so any other binder leaves service
            // null.
            if (iBinder is NotifyService.NotificationBinder) {
                service = iBinder.service
                showNotification()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Until onServiceConnected fires again, showNotification and cancelNotification do
            // nothing.
            service = null
        }
    }

    fun init() {
        bindService()
    }

    private fun bindService() {
        // Once connected, further init calls do not bind again; calls made before the first
        // connection arrives each request a bind.
        if (service == null) {
            NotifyService.bind(connection)
        }
    }

    fun showNotification() {
        // The preference gates only showing; cancelNotification ignores it.
        if (PreferencesHelper.getInstance().isNotificationEnabled()) {
            service?.showNotification()
        }
    }

    fun cancelNotification() {
        service?.cancelNotification()
    }

    fun fromFixtureNotify(intent : Intent?): Boolean {
        val actionCode: String? = intent?.getStringExtra(EXTRA_ACTION_NOTIFY)
        // For example, an extra of "action_fixture_bar_game" or "ACTION_FIXTURE_BAR_X" (case is
        // ignored) gives true, while a null intent or a missing extra falls through the elvis to
        // false.
        return actionCode?.startsWith(ACTION_PREFIX, true) ?: false
    }

    fun recordNotificationClick(icon: String) {
        val values = mutableMapOf<String, String>()
        values.put("icon", icon)
        // The event name is fixed and the clicked icon is passed as the "icon" value.
        UsageEvents.recordDailyOnce("NOTIFICATIONBAR_CLICK", values)
    }
}
