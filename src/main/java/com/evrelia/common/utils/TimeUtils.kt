/*
 * Formats durations and timestamps, and checks whether the current local time lies in a daily
 * window that may cross midnight.
 */
package com.evrelia.common.utils

import android.text.format.Time
import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale

object TimeUtils {
    /**
     * The float is truncated to whole milliseconds. For example, 3725.9 becomes 3725900 ms, which
     * is 3725 s, giving 1 h, 2 min, 5 s, or "1:02:05".
     */
    fun toHHmmss(sec: Float): String {
        return stringForTime((sec * 1_000).toInt())
    }

    private fun stringForTime(timeMs: Int): String {
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        // Hours appear only when nonzero and are not padded. For example, 65 s gives "01:05".
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    fun getFormatLogString(timeMillis: Long): String {
        // A new formatter is made on each call, using the default locale and time zone.
        val sdf = SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault())
        return sdf.format(timeMillis)
    }

    /**
     * Both bounds count as inside, since only strictly before begin or strictly after end is
     * excluded. Both times are taken on today's date.
     */
    fun isCurrentInTimeScope(beginHour: Int, beginMin: Int, endHour: Int, endMin: Int): Boolean {
        var result = false
        val aDayInMillis = (1000 * 60 * 60 * 24).toLong()
        val currentTimeMillis = System.currentTimeMillis()

        val now = Time()
        now.set(currentTimeMillis)

        val beginTime = Time()
        beginTime.set(currentTimeMillis)
        beginTime.hour = beginHour
        beginTime.minute = beginMin

        val endTime = Time()
        endTime.set(currentTimeMillis)
        endTime.hour = endHour
        endTime.minute = endMin

        // Equal begin and end also take this branch, so the window becomes a full day. For
        // 22:00–06:00: at 03:00 the time is between yesterday 22:00 and 06:00, giving true. At
        // 12:00 it is after 06:00 and before 22:00, giving false. At 23:00 it is past today's
        // 22:00, giving true.
        if (!beginTime.before(endTime)) {
            //If start time > end time, means it passed 0 o'clock
            //Then we need minus aDayInMillis
            beginTime.set(beginTime.toMillis(true) - aDayInMillis)
            val inScopeSinceYesterday = if (now.before(beginTime) || now.after(endTime)) {
                false
            } else {
                true
            }

            // Back to today's begin time
            val todayBeginTime = Time()
            todayBeginTime.set(beginTime.toMillis(true) + aDayInMillis)
            result = if (now.before(todayBeginTime)) {
                inScopeSinceYesterday
            } else {
                true
            }

        } else {
            // Same-day window. For example, 09:00–17:00 is true at 12:00 and false at 18:00.
            result = if (now.before(beginTime) || now.after(endTime)) {
                false
            } else {
                true
            }
        }

        return result
    }
}
