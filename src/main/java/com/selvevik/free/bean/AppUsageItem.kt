package com.selvevik.free.bean

import android.graphics.drawable.Drawable

/**
 * One app in the usage report: how often it was opened in the report's day and in the day before.
 */
data class AppUsageItem(val appName: String, val appIcon: Drawable, val timeCount: Int, val lastTimeCount: Int?)
