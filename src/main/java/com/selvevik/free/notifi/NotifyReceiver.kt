/*
 * Handles three broadcast actions. A notification tap sets the launcher session origin and opens
 * the main screen. A usage-report action builds and shows a report notification. A package removal
 * posts MessageEvent(103) on EventBus. The report runs its database query on a background thread
 * through doAsync, then on the UI thread checks the preference and CoinHelper gates before showing
 * the notification and consuming the allowance.
 */
package com.selvevik.free.notifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.android.utils.hades.sdk.Hades
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.AppUsageRecord
import com.selvevik.free.bean.counter.MessageEvent
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.utils.CoinHelper
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.NotificationUtil
import com.selvevik.free.utils.PreferencesHelper
import com.selvevik.free.utils.TimeUtil
import com.evrelia.common.UsageEvents
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Calendar

class NotifyReceiver : BroadcastReceiver() {

    companion object {
        val INTENT_MESSENGER_NOTIFI = "messenger.intent_messenger_notify"
        val INTENT_APP_USED_REPORT = "messenger.intent_app_used_report" // 发送 app 使用情况报告
    }

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action

        // Any action that matches none of these branches, including null, is ignored.
        if (action == INTENT_MESSENGER_NOTIFI) {
            Hades.launcher.setLauncherSessionOrigin("notification_on_going")
            IntentNavigator.startMainFromNotification(context)
            CurrentProcessState.getInstance().update("messenger")

        } else if (action == INTENT_APP_USED_REPORT) {
            sendAppUsageReport(context)

        } else if (action == Intent.ACTION_PACKAGE_REMOVED) {
            EventBus.getDefault().post(MessageEvent(103))

        }
    }

    /**
     * 发送一条 App 使用情况通知
     */
    private fun sendAppUsageReport(context: Context) = doAsync {
        // The calendar is truncated to today's midnight. Moving it back one day gives yesterday,
        // so the query range runs from yesterday's date to today's date as formatted by
        // TimeUtil.getDate.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val toDay = TimeUtil.getDate(calendar.timeInMillis)
        calendar.add(Calendar.DATE, -1)
        val dateYesterday = TimeUtil.getDate(calendar.timeInMillis)
        val list = AppDatabase.getDatabase().myAppReportDataDao().queryByDateRange(dateYesterday, toDay)
        var totalUsedTime = 0
        // If the query returns null, totalUsedTime stays 0.
        list?.let {
            list.forEach {
                totalUsedTime += it.usedTimes
            }
        }

        uiThread {
            // Both gates are checked only after the query has run, so the database is read even
            // when the report is switched off.
            if (!PreferencesHelper.getInstance().isAppUsedReportOpened()) {
                return@uiThread
            }
            if (!CoinHelper.canShowAppUsedReport()) {
                return@uiThread
            }

            val msg: CharSequence

            // 应用使用报告内容
            msg = if (!list.isEmpty()) {
                val highlight = ForegroundColorSpan(Color.parseColor("#169eff"))

                val template = context.getString(R.string.report_notify_content)
                // The app name comes from the first record in the order the query returns them.
                val text = String.format(template, totalUsedTime, list[0].appName)
                val count = totalUsedTime.toString()
                // The highlight covers the first place where the count's digits appear in the
                // formatted text. For example, a total of 45 gives countEnd = countStart + 2.
                val countStart = text.indexOf(count)
                val countEnd = countStart + count.length
                val builder = SpannableStringBuilder(text)
                builder.setSpan(highlight, countStart, countEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder
            } else {
                context.getString(R.string.notify_report_empty)
            }

            NotificationUtil.showReportNotification(context, msg, msg, false)

            // The allowance is consumed and the event recorded only after the notification is
            // shown, so returning early at either gate consumes nothing.
            CoinHelper.consumeForAppUsedReport()
            UsageEvents.record("NOTIFICATION_APPUSAGEREPORT_SHOW")
        }
    }
}
