/*
 * Robolectric tests that drive the notification paths through the app's own service, receiver and
 * bootstrap, then check what lands in the shadow NotificationManager and which activity a tapped
 * notification leads to. Each test starts from the singletons cleared in setUp, so NotifyManager,
 * the default EventBus and the database are new for every test. startBar wires a bind intent to a
 * real NotifyService before NotifyManager.init runs, and unlock sends the screen-unlock broadcast
 * and drains the main looper. Taps are followed by reading the intent saved in a PendingIntent and
 * replaying its extras into a freshly built MainActivity.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.daltedex.feature.luckywheel.CoinLimits;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.activity.SettingActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.battery.BatteryNotifier;
import com.selvevik.free.activity.battery.BatterySafeOneActivity;
import com.selvevik.free.bean.counter.MessageEvent;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.daogenerate.MyAppReportDataDao;
import com.selvevik.free.db.entity.MyAppReportData;
import com.selvevik.free.notifi.NotifyBootstrap;
import com.selvevik.free.notifi.NotifyManager;
import com.selvevik.free.notifi.NotifyReceiver;
import com.selvevik.free.notifi.NotifyService;
import com.selvevik.free.utils.MemoryUtil;
import com.selvevik.free.utils.PreferencesHelper;
import com.selvevik.free.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/** The ongoing bar, the unlock notifications (battery, boost) and the receiver's report and package events. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Must run before anything reads NotifyManager, EventBus or the database, so this test
        // gets new instances of them.
        MainTestSupport.resetSingletons();
        notifications = app.getSystemService(NotificationManager.class);
        // Empties the queue of started activities so that later getNextStartedActivity calls only
        // see what this test launched.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The app's start binds the bar service (NotifyManager.init()); here the binding reaches a real service. */
    private NotifyService startBar() {
        // The service is created directly, and the shadow application is told to hand its binder
        // to any bind of this intent; without that registration the bind made by init would reach
        // no service.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        Intent bind = new Intent(app, NotifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, NotifyService.class), service.onBind(bind));
        NotifyManager.Companion.getInstance().init();
        // Runs the posted work of the bind, such as connection callbacks, before the caller
        // inspects the service.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Reads the intent that a PendingIntent was built with, so a test can see or replay where a
     * notification button leads without sending it.
     */
    private Intent opened(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void barFollowsTheSettingAndItsButtonsOpenTheirPages() throws Exception {
        PreferencesHelper.Companion.getInstance().setNotificationStatus(false);
        // With the setting off, the bar service never goes foreground, so it has no foreground
        // notification.
        assertNull(shadowOf(startBar()).getLastForegroundNotification());

        // A second start needs a new NotifyManager; otherwise init would run on the instance
        // already set up above.
        MainTestSupport.resetSingletons();
        PreferencesHelper.Companion.getInstance().setNotificationStatus(true);
        NotifyService service = startBar();
        Notification bar = shadowOf(service).getLastForegroundNotification();
        assertNotNull(bar);
        assertEquals("MESSENGER", bar.getChannelId());
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The game button's extras, put on a MainActivity launch, select pager page 1.
        Intent game = opened(service.createGamePendIntent(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtras(game)).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // Cleared so the next read returns what the second MainActivity starts, not anything the
        // first one started.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtras(opened(service.createPhoneBootPendIntent(app)))).setup();
        assertEquals(SpeedUpOneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).clearNextStartedActivities();
        // The messenger button's intent is handed straight to the receiver, which starts a
        // launcher intent marked FromNotification.
        new NotifyReceiver().onReceive(app, opened(service.createMessengerPendIntent(app)));
        Intent body = shadowOf(app).getNextStartedActivity();
        assertTrue(body.getBooleanExtra("FromNotification", false));
        assertTrue(body.hasCategory(Intent.CATEGORY_LAUNCHER));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((android.widget.CompoundButton) settings.findViewById(R.id.btn_notif_switch)).setChecked(false);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void unlockWithLowBatteryPostsOnceIn45Minutes() throws Exception {
        // Set up first so that the unlock broadcasts below are handled.
        NotifyBootstrap.start(app);
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 95);
        unlock();
        // At 95% capacity no battery notification is posted; at 40% one is.
        assertEquals(0, shadowOf(notifications).size());

        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 40);
        unlock();
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);

        // Clearing the posted notifications does not clear the cooldown, so the next unlock still
        // posts nothing.
        notifications.cancelAll();
        unlock();
        assertEquals(0, shadowOf(notifications).size());
        // Moving the last post 46 minutes back, just past the 45-minute window, lets the next
        // unlock post again.
        BatteryNotifier.setLastNotificationTime(System.currentTimeMillis() - 46 * 60 * 1000L);
        unlock();
        assertEquals(1, shadowOf(notifications).size());

        // The battery notification's content intent routes through MainActivity to
        // BatterySafeOneActivity.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtras(opened(posted.contentIntent))).setup();
        assertEquals(BatterySafeOneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockWithLowMemoryPostsTheBoostNotificationWithItsCooldown() throws Exception {
        NotifyBootstrap.start(app);
        // Full battery keeps the battery notification out of this test, so any post comes from the
        // memory check.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB free: under the default threshold this does not count as low
        // memory.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        unlock();
        assertEquals(0, shadowOf(notifications).size());

        // With the threshold at 2 GiB, the same 1 GiB free counts as low.
        MemoryUtil.setLowMemoryThreshold(2L << 30);
        // Not while the boost itself is on top.
        ActivityManager.RunningTaskInfo boosting = new ActivityManager.RunningTaskInfo();
        boosting.topActivity = new ComponentName(app, SpeedUpOneActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(java.util.Collections.singletonList(boosting));
        unlock();
        assertEquals(0, shadowOf(notifications).size());

        // An empty task list means the boost screen is not on top, so the unlock may post.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(java.util.Collections.emptyList());
        unlock();
        assertEquals(1, shadowOf(notifications).size());
        Notification boost = shadowOf(notifications).getAllNotifications().get(0);
        // As with the battery case, removing the notification leaves the cooldown in force.
        notifications.cancelAll();
        unlock();
        assertEquals(0, shadowOf(notifications).size());

        // The boost notification's content intent routes through MainActivity to
        // SpeedUpOneActivity.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtras(opened(boost.contentIntent))).setup();
        assertEquals(SpeedUpOneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends the unlock broadcast, then idles the main looper so the receivers and the work they
     * post finish before the test counts notifications.
     */
    private void unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the given number of rows dated yesterday (now minus 24 hours, formatted by TimeUtil),
     * each with a package name built from appName. The inserts run on a new single-thread executor
     * and get() blocks until they finish, so the rows exist before the report broadcast, and any
     * insert failure is rethrown here.
     */
    private void openedYesterday(String appName, int times) throws Exception {
        MyAppReportDataDao dao = AppDatabase.Companion.getDatabase().myAppReportDataDao();
        String yesterday = TimeUtil.INSTANCE.getDate(System.currentTimeMillis() - 24 * 3600 * 1000L);
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < times; i++) {
                dao.insertMyAppReportData(new MyAppReportData(yesterday, appName, "com.example." + appName));
            }
        }).get();
    }

    @Test
    public void reportBroadcastPostsTheReportForFiveCoins() throws Exception {
        // Chat twice and Mail once give 3 opens in all, with Chat the most opened, which is what
        // the expected report text is formatted with.
        openedYesterday("Chat", 2);
        openedYesterday("Mail", 1);
        CoinLimits coins = CoinLimits.getInst();
        // Sets the balance to exactly 5 whatever it was before, e.g. 7 coins gives addCoins(-2).
        coins.addCoins(5 - coins.getCoinCount());
        NotifyReceiver receiver = new NotifyReceiver();
        receiver.onReceive(app, new Intent(NotifyReceiver.Companion.getINTENT_APP_USED_REPORT()));
        // The report is built in the background, so the main looper is stepped until it is posted
        // or 5000 ms of clock have passed.
        MainTestSupport.runUntil(() -> shadowOf(notifications).size() == 1, 5000);
        Notification report = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.report_notify_content, 3, "Chat"),
                report.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting the report spends all 5 coins.
        assertEquals(0, coins.getCoinCount());

        notifications.cancelAll();
        // 4 coins is one short of the cost, so this broadcast must post nothing.
        coins.addCoins(4);
        receiver.onReceive(app, new Intent(NotifyReceiver.Companion.getINTENT_APP_USED_REPORT()));
        // Steps the looper, waits in real time, then steps again, giving background work room to
        // land before the test asserts that nothing was posted and no coins were taken.
        MainTestSupport.runFor(3000);
        Thread.sleep(500);
        MainTestSupport.runFor(500);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(4, coins.getCoinCount());
    }

    /**
     * EventBus subscriber that keeps the last MessageEvent it was given; public so that EventBus
     * can call its handler.
     */
    public static class Refreshes {
        MessageEvent last;

        @Subscribe
        public void onEvent(MessageEvent event) {
            last = event;
        }
    }

    @Test
    public void packageRemovedAsksTheMainScreenToRefresh() {
        Refreshes refreshes = new Refreshes();
        // Registers on the default instance, which setUp cleared, so no subscriber from an earlier
        // test receives the event.
        EventBus.getDefault().register(refreshes);
        new NotifyReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED));
        // With the default thread mode of @Subscribe, delivery happens on the posting thread, so
        // the event is already recorded and no looper run is needed.
        assertEquals(103, refreshes.last.getType());
    }
}
