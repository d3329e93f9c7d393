/*
 * Turns epoch milliseconds or "yyyy-MM-dd HH:mm:ss" strings into formatted text and calendar
 * fields, using the default locale and time zone. Each call builds its own SimpleDateFormat and
 * Calendar, so no state is shared between calls. Two weekday schemes exist: getWeekDay(Long)
 * returns the raw Calendar value with Sunday=1, while getWeekDay(String) and getCurrentWeekDay map
 * Monday=1 through Sunday=7. The week checks compare only WEEK_OF_YEAR.
 */
package com.selvevik.free.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {

    fun getLastOpenTime(time: Long): String {
        // Zero or negative times give an empty string.
        if (time <= 0) return ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        var lastDay = dateFormat.format(time)
        val today = dateFormat.format(System.currentTimeMillis())
        // A time on today's date shows only the clock, for example "14:05"; any other day keeps
        // the yyyy-MM-dd form.
        if (lastDay == today) {
            lastDay = SimpleDateFormat("HH:mm").format(time)
        }
        return lastDay
    }

    //是否是当前星期
    fun isCurrentWeek(time: Long): Boolean {
        val cal = Calendar.getInstance()
        val currentWeekIndex = cal.get(Calendar.WEEK_OF_YEAR)
        // Only the week number is compared, so the same week number in a different year also
        // counts as the current week; week boundaries follow the locale's first day of the week.
        cal.time = Date(time)
        val weekIndex = cal.get(Calendar.WEEK_OF_YEAR)
        return currentWeekIndex == weekIndex
    }

    @Throws(ParseException::class)
    fun isCurrentWeek(date: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val cal = Calendar.getInstance()
        val currentWeekIndex = cal.get(Calendar.WEEK_OF_YEAR)
        // parse throws ParseException when the text does not match the pattern.
        val data = sdf.parse(date)
        cal.time = data
        val weekIndex = cal.get(Calendar.WEEK_OF_YEAR)
        return currentWeekIndex == weekIndex
    }

    //now day is week of day
    fun getWeekDay(time: Long): Int {
        val weekDay = Calendar.getInstance()
        weekDay.timeInMillis = time
        // Unlike the String overload, no remapping happens here, so Saturday comes back as 7.
        return weekDay.get(Calendar.DAY_OF_WEEK)
    }

    //now day is week of day
    fun getWeekDay(date: String): Int {
        val weekDay = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = sdf.parse(date)
        weekDay.timeInMillis = now.time
        // Shifts Calendar's Sunday-first numbering to Monday=1; for example Saturday, which
        // Calendar numbers 7, becomes 6 and Sunday becomes 7.
        return when (weekDay.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> 7
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 1
        }
    }


    fun getDate(millis: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(millis)
    }

    //获取当前月最后一天
    fun getCurrentMonthDays(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)//把日期设置为当月第一天
        // roll changes DATE without carrying into the month, so stepping back from day 1 wraps to
        // the month's last day, for example 29 for a leap-year February.
        calendar.roll(Calendar.DATE, -1)//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE)
    }

    //today is month of day
    fun getMonthDay(date: String): Int {
        val monthDay = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = sdf.parse(date)
        monthDay.timeInMillis = now.time
        return monthDay.get(Calendar.DAY_OF_MONTH)
    }

    fun getSimpleDate(): String {
        val sdf = SimpleDateFormat("yyyyMMdd")
        val date = Date(System.currentTimeMillis())
        return sdf.format(date)
    }

    //now day is week of day
    fun getCurrentWeekDay(): Int {
        val weekDay = Calendar.getInstance()
        // Same Monday=1 to Sunday=7 mapping as getWeekDay(String), applied to the current moment.
        return when (weekDay.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> 7
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 1
        }
    }

    fun getCurrentMonthDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

}
