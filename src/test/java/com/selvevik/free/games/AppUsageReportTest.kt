/*
 * Checks the app-usage report screen against app-open records written straight into the report
 * table. Records are inserted on a worker thread with dates relative to now from daysAgo. The
 * activity is then built with Robolectric and polled with waitUntil until its list or its empty
 * view shows. resetSingletons runs before and after each test so that the database and other
 * singletons do not carry records from one test to the next.
 */
package com.selvevik.free.games

import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.activity.AppUsageReportActivity
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.MyAppReportData
import com.selvevik.free.myapps.MyAppsTestSupport
import com.selvevik.free.utils.TimeUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.concurrent.Executors

/** The app-usage report screen over the app-open records. */
@RunWith(RobolectricTestRunner::class)
class AppUsageReportTest {
    private val background = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() = resetSingletons()

    @After
    fun tearDown() = resetSingletons()

    /**
     * Noon on the day `days` before today, so moving back by whole days stays inside the intended
     * date even across a daylight-saving change. It is formatted with TimeUtil.getDate, the same
     * format the stored records use.
     */
    private fun daysAgo(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 12)
        calendar.add(Calendar.DATE, -days)
        return TimeUtil.getDate(calendar.timeInMillis)
    }

    /**
     * Inserts `times` identical records for one app on one day, and waits for them so the data is
     * in place before the activity queries it.
     */
    private fun opened(app: String, day: String, times: Int) = background.submit {
        repeat(times) {
            AppDatabase.getInstance().myAppReportDataDao().insertMyAppReportData(MyAppReportData(day, app, "com.example.$app"))
        }
    }.get()

    @Test
    fun theReportRanksYesterdaysAppsWithThePodiumOnTop() {
        opened("Chat", daysAgo(1), 3)
        opened("Mail", daysAgo(1), 1)
        opened("Chat", daysAgo(2), 5)
        // Records from three days back and from today fall outside the report. Chat's five opens
        // two days back feed the comparison with yesterday.
        opened("Old", daysAgo(3), 9)
        opened("Today", daysAgo(0), 4)

        val report = Robolectric.buildActivity(AppUsageReportActivity::class.java).setup().get()
        val list = report.findViewById<RecyclerView>(R.id.rv_app_report)
        // Two apps give four adapter items; the test expects the podium header at position 0 and
        // Mail's ranked row at position 2.
        waitUntil { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 4 }
        assertEquals(View.GONE, report.findViewById<Group>(R.id.group_empty).visibility)

        MyAppsTestSupport.layout(list)
        // Position 0 is the podium header: first place Chat with 3 opens yesterday, second place
        // Mail.
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Chat", header.findViewById<TextView>(R.id.first_name).text.toString())
        assertEquals("3", header.findViewById<TextView>(R.id.first_times).text.toString())
        assertEquals("Mail", header.findViewById<TextView>(R.id.second_name).text.toString())
        // Chat was opened 2 times less than the day before.
        assertTrue(header.findViewById<TextView>(R.id.report_title).text.contains("2"))
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("2", row.findViewById<TextView>(R.id.report_rank).text.toString())
        // The times text comes from the report_times string resource, so the test formats the same
        // resource rather than hard-coding the text.
        assertEquals(report.getString(R.string.report_times, "1"), row.findViewById<TextView>(R.id.report_times).text.toString())
    }

    @Test
    fun theReportShowsTheEmptyViewWithoutRecords() {
        // The only record is three days old, so the screen must show the empty group and hide the
        // list.
        opened("Old", daysAgo(3), 2)

        val report = Robolectric.buildActivity(AppUsageReportActivity::class.java).setup().get()

        val empty = report.findViewById<Group>(R.id.group_empty)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, report.findViewById<RecyclerView>(R.id.rv_app_report).visibility)
    }
}
