package com.selvevik.free.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.daltedex.business.bbase
import com.selvevik.free.bean.AppUsageItem
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.utils.TimeUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Calendar

/**
 * The usage report of yesterday, the day the report notification tells of: how often each app
 * was opened from My App, most opened first, with the count of the day before for comparison.
 */
class AppUsageReportViewModel : ViewModel() {

    val usageList = MutableLiveData<List<AppUsageItem>?>()

    fun loadData() = doAsync {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val today = TimeUtil.getDate(calendar.timeInMillis)
        calendar.add(Calendar.DATE, -1)
        val yesterday = TimeUtil.getDate(calendar.timeInMillis)
        calendar.add(Calendar.DATE, -1)
        val dayBefore = TimeUtil.getDate(calendar.timeInMillis)

        val dao = AppDatabase.getInstance().myAppReportDataDao()
        val current = dao.queryByDateRange(yesterday, today)
        val last = dao.queryByDateRange(dayBefore, yesterday).associate { it.appName to it.usedTimes }
        val items = current.map {
            AppUsageItem(it.appName, iconOf(it.appName), it.usedTimes, last[it.appName])
        }
        uiThread {
            usageList.value = items
        }
    }

    /**
     * The icon of the installed app with that label, else the system's default app icon.
     */
    private fun iconOf(appName: String): Drawable {
        val pm = bbase.app().packageManager
        val app = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .firstOrNull { pm.getApplicationLabel(it).toString() == appName }
        return if (app != null) pm.getApplicationIcon(app) else pm.defaultActivityIcon
    }
}
