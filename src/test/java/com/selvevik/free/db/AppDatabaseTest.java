/*
 * Exercises the app's Room DAOs for app-open records, app-open reports, quick-visit bookmarks and
 * hidden apps, and the upgrade of a hand-built version-1 database file. DAO calls run through
 * onBackground on one worker thread and block until they return; LiveData queries are read through
 * observe, which pumps the main looper until a value arrives. setUp initialises bbase with the
 * Robolectric application before any test reaches AppDatabase, and tearDown drops the singleton so
 * the next test opens a fresh database.
 */
package com.selvevik.free.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.selvevik.free.bean.AppUsageRecord;
import com.selvevik.free.bean.BookmarksAllData;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.daogenerate.DeleteAppDataDao;
import com.selvevik.free.db.daogenerate.MyAppDbDataDao;
import com.selvevik.free.db.daogenerate.MyAppReportDataDao;
import com.selvevik.free.db.daogenerate.QuickVisitDao;
import com.selvevik.free.db.entity.DeleteAppData;
import com.selvevik.free.db.entity.MyAppDbData;
import com.selvevik.free.db.entity.MyAppReportData;
import com.selvevik.free.db.entity.QuickVisit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** The app's Room database, opened through AppDatabase.getInstance() as the app does. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * A single worker thread runs the DAO calls of a test in the order they are submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        bbase.Ext.initBBaseApp(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() throws Exception {
        // Drops the singleton without closing it (see AppDatabaseSingleton), then stops the
        // worker, interrupting any task still running.
        AppDatabaseSingleton.drop();
        background.shutdownNow();
    }

    @Test
    public void myAppOpenRecordIsStoredAndUpdated() throws Exception {
        // Constructor arguments follow the table's column order: last_open_time 0, open_times 0,
        // app name, package name.
        final MyAppDbDataDao dao = AppDatabase.Companion.getInstance().myAppDbDataDao();
        // Insert, read back, change and update run in one task, so the update works on the row
        // just stored: last open time 1000, open count 0 + 1 = 1.
        onBackground(() -> {
            dao.insertMyAppDbData(new MyAppDbData(0, 0, "Chat", "com.example.chat"));
            MyAppDbData row = dao.getMyAppDbDataByPckName("com.example.chat");
            row.setLastOpenTime(1000L);
            row.setOpenTimes(row.getOpenTimes() + 1);
            dao.update(row);
            return null;
        });
        MyAppDbData read = onBackground(() -> dao.getMyAppDbDataByPckName("com.example.chat"));
        assertEquals("Chat", read.getAppName());
        assertEquals(1000L, read.getLastOpenTime());
        // getOpenCount() is expected to return the open_times value raised to 1 through
        // setOpenTimes.
        assertEquals(1, read.getOpenCount());
        // An unknown package gives null, not an exception.
        assertNull(onBackground(() -> dao.getMyAppDbDataByPckName("com.example.none")));
        // getMyAppDbDataAll returns LiveData, so it is read through observe rather than on the
        // worker.
        assertEquals(1, observe(dao.getMyAppDbDataAll()).size());
    }

    @Test
    public void reportCountsOpensPerAppWithinDateRange() throws Exception {
        // Five opens: three dated 2024-05-01, plus one a second before that day starts and one
        // exactly at the next midnight.
        final MyAppReportDataDao dao = AppDatabase.Companion.getDatabase().myAppReportDataDao();
        onBackground(() -> {
            dao.insertMyAppReportData(new MyAppReportData("2024-05-01 08:00:00", "Chat", "com.example.chat"));
            dao.insertMyAppReportData(new MyAppReportData("2024-05-01 23:59:59", "Mail", "com.example.mail"));
            dao.insertMyAppReportData(new MyAppReportData("2024-05-01 12:30:00", "Mail", "com.example.mail"));
            dao.insertMyAppReportData(new MyAppReportData("2024-04-30 23:59:59", "Chat", "com.example.chat"));
            dao.insertMyAppReportData(new MyAppReportData("2024-05-02 00:00:00", "Chat", "com.example.chat"));
            return null;
        });
        // The range keeps the three rows dated 2024-05-01 and drops both edge rows, so a row
        // stamped exactly at the upper bound is excluded. Grouped per app this gives Mail 2 and
        // Chat 1, and the test expects the higher count first.
        List<AppUsageRecord> day = onBackground(() -> dao.queryByDateRange("2024-05-01 00:00:00", "2024-05-02 00:00:00"));
        assertEquals(2, day.size());
        assertEquals("Mail", day.get(0).getAppName());
        assertEquals(2, day.get(0).getUsedTimes());
        assertEquals("Chat", day.get(1).getAppName());
        assertEquals(1, day.get(1).getUsedTimes());
    }

    @Test
    public void quickVisitBookmarkIsFoundByUrlAndNameAndListed() throws Exception {
        final QuickVisitDao dao = AppDatabase.Companion.getInstance().quickVisitDao();
        onBackground(() -> {
            // Constructor arguments: name, icon URL, page URL, visit count 0, last visit time,
            // then two false flags, in the same order as the QUICK_VISIT columns.
            dao.insertQuickVisit(new QuickVisit("News", "http://icons/news.png", "http://news", 0, 100L, false, false));
            dao.insertQuickVisit(new QuickVisit("Games", "http://icons/games.png", "http://games", 0, 200L, false, false));
            // Finds News by its URL, then raises its visit count from 0 to 1 and its last visit
            // time from 100 to 300.
            QuickVisit news = dao.getQuickVisitByAppUrl("http://news");
            news.setLastVisitTime(300L);
            news.setVisitCount(news.getVisitCount() + 1);
            dao.updateQuickVisit(news);
            return null;
        });
        QuickVisit byName = onBackground(() -> dao.getQuickVisitByAppName("News"));
        assertEquals("http://news", byName.getAppUrl());
        // getVisitTimes() is expected to return the count raised through setVisitCount.
        assertEquals(1, byName.getVisitTimes());
        // The bookmark list is expected with News first; after the update its last visit time is
        // 300, against 200 for Games.
        List<BookmarksAllData> marks = observe(dao.getQuickVisitAsBookMarkDesc());
        assertEquals(2, marks.size());
        assertEquals("News", marks.get(0).getAppName());
        assertEquals("http://icons/news.png", marks.get(0).getIconUrl());

        onBackground(() -> {
            // Deleting the row read by name also removes it from the lookup by URL, and leaves
            // Games alone in getQuickVisitDesc.
            dao.deleteQuickVisit(byName);
            return null;
        });
        assertNull(onBackground(() -> dao.getQuickVisitByAppUrl("http://news")));
        assertEquals(1, onBackground(dao::getQuickVisitDesc).size());
    }

    @Test
    public void hiddenAppIsStoredAndRemoved() throws Exception {
        final DeleteAppDataDao dao = AppDatabase.Companion.getInstance().deleteAppDataDao();
        onBackground(() -> {
            // The delete passes a new object with the same values, not the inserted instance, and
            // still removes the Mail row.
            dao.insertDeleteAppData(new DeleteAppData("com.example.chat", "Chat"));
            dao.insertDeleteAppData(new DeleteAppData("com.example.mail", "Mail"));
            dao.deleteDeleteAppData(new DeleteAppData("com.example.mail", "Mail"));
            return null;
        });
        assertEquals("Chat", onBackground(() -> dao.getDeleteAppDbDataByPckName("com.example.chat")).getAppName());
        assertNull(onBackground(() -> dao.getDeleteAppDbDataByPckName("com.example.mail")));
        assertEquals(1, observe(dao.getDeleteAppDataAll()).size());
    }

    @Test
    public void version1DatabaseMigratesToVersion2() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same file name AppDatabase opens, so getInstance() below finds this version-1 file
        // instead of creating a new one.
        File file = context.getDatabasePath("messenger-free-db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Builds the three version-1 tables by hand. The hidden-app table does not exist yet, so
        // the insert into it below works only if the upgrade creates it.
        v1.execSQL("CREATE TABLE IF NOT EXISTS `MY_APP_DB_DATA` (`last_open_time` INTEGER NOT NULL, `open_times` INTEGER NOT NULL, `app_name` TEXT NOT NULL, `pck_name` TEXT NOT NULL, PRIMARY KEY(`pck_name`))");
        v1.execSQL("CREATE TABLE IF NOT EXISTS `MY_APP_REPORT_DATA` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time_date` TEXT NOT NULL, `app_name` TEXT NOT NULL, `pck_name` TEXT NOT NULL)");
        v1.execSQL("CREATE TABLE IF NOT EXISTS `QUICK_VISIT` (`app_name` TEXT NOT NULL, `icon_url` TEXT NOT NULL, `app_url` TEXT NOT NULL, `visit_times` INTEGER NOT NULL, `last_visit_time` INTEGER NOT NULL, `is_first_launch` INTEGER NOT NULL, `is_add_marker` INTEGER NOT NULL, PRIMARY KEY(`app_url`))");
        // Room's bookkeeping table with one identity-hash row. Together with the user version 1
        // set below, this makes the file look like a database Room wrote at version 1.
        v1.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        v1.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'version-1-schema')");
        // One existing row with open_times 2, which must survive the upgrade.
        v1.execSQL("INSERT INTO MY_APP_DB_DATA VALUES (5, 2, 'Chat', 'com.example.chat')");
        v1.setVersion(1);
        v1.close();

        // Room opens the file on the first DAO call below, and that is when the upgrade from 1 to
        // 2 runs.
        final AppDatabase db = AppDatabase.Companion.getInstance();
        MyAppDbData kept = onBackground(() -> db.myAppDbDataDao().getMyAppDbDataByPckName("com.example.chat"));
        assertEquals(2, kept.getOpenTimes());
        DeleteAppData hidden = onBackground(() -> {
            db.deleteAppDataDao().insertDeleteAppData(new DeleteAppData("com.example.chat", "Chat"));
            return db.deleteAppDataDao().getDeleteAppDbDataByPckName("com.example.chat");
        });
        assertNotNull(hidden);
        // Reads SQLite's user version after the open; 2 means the upgrade completed.
        assertEquals(2, onBackground(() -> db.getOpenHelper().getReadableDatabase().getVersion()).intValue());
    }

    /** Room refuses queries on the main thread, so DAO calls run on a worker as in the app. */
    private <T> T onBackground(Callable<T> call) throws Exception {
        // Blocks until the task ends; an exception thrown inside it surfaces from get() wrapped in
        // an ExecutionException.
        return background.submit(call).get();
    }

    /** Observes a Room LiveData until its first value arrives on the main looper. */
    private static <T> T observe(LiveData<T> live) throws Exception {
        final AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        live.observeForever(observer);
        // Polls up to 500 times, 10 ms apart (about five seconds), running the main looper each
        // round so Room's posted value reaches the observer. A null return means no non-null value
        // arrived in that time.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removed so the helper leaves no observer attached to the LiveData after it returns.
        live.removeObserver(observer);
        return value.get();
    }
}
