/*
 * Starts MainActivity with different extras and checks which pager page it shows or which screen
 * it starts next. The extras come from three sources: a tab name, NotifyService.createIntent for
 * notification-bar actions, and a FromNotification flag with a "from" page name. start clears the
 * started-activity queue first, so nextStarted returns only what the new main screen launched.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.AppUsageReportActivity;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.activity.SettingActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.battery.BatterySafeOneActivity;
import com.selvevik.free.bean.BatterySource;
import com.selvevik.free.notifi.NotifyManager;
import com.selvevik.free.notifi.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the main screen does with its launch extras: tab names, notification-bar buttons, notification pages. */
@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MainTestSupport.resetSingletons();
    }

    private ActivityController<MainActivity> start(Intent extras) {
        // Clearing first keeps activities started by earlier calls in the same test from being
        // read as this one's.
        shadowOf(app).clearNextStartedActivities();
        Intent intent = new Intent(app, MainActivity.class);
        // Null extras give a plain start, which the tests expect to open page 0.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static int page(ActivityController<MainActivity> main) {
        return ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tabNameExtraSelectsNewsOrGame() {
        // Page indexes: 0 is my apps, 1 is game, 2 is quick visit and 3 is news, matching the tab
        // order LaunchTest checks.
        assertEquals(3, page(start(new Intent().putExtra("EXTRA_TAB_NAME", "NEWS"))));
        assertEquals(1, page(start(new Intent().putExtra("EXTRA_TAB_NAME", "GAME"))));
        assertEquals(0, page(start(null)));
    }

    @Test
    public void notificationBarButtonsOpenTheirPages() {
        // The service is created only so that its createIntent can be called; the intents it
        // builds are passed to start.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();

        // The game action selects page 1 and does not start another screen.
        assertEquals(1, page(start(service.createIntent(app, NotifyManager.Companion.getACTION_GAME()))));

        start(service.createIntent(app, NotifyManager.Companion.getACTION_PHONE_BOOT()));
        Intent boost = nextStarted();
        assertEquals(SpeedUpOneActivity.class.getName(), boost.getComponent().getClassName());
        // Boost opened from the notification bar carries flag 1 and source 3, while the drawer
        // entry in MainScreenTest uses source 2.
        assertEquals(1, boost.getIntExtra("flag", 0));
        assertEquals(3, boost.getIntExtra("source", 0));

        start(service.createIntent(app, NotifyManager.Companion.getACTION_SETTING()));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        start(service.createIntent(app, NotifyManager.Companion.getACTION_LUCKY_WHEEL()));
        // The lucky wheel screen receives SOURCE notification_bar, while the drawer passes menu.
        assertEquals("notification_bar", nextStarted().getStringExtra("SOURCE"));
    }

    private Intent fromNotification(String from) {
        return new Intent().putExtra("FromNotification", true).putExtra("from", from);
    }

    @Test
    public void notificationPagesOpenTheirScreens() {
        start(fromNotification("battery"));
        Intent battery = nextStarted();
        assertEquals(BatterySafeOneActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(BatterySource.NOTIFICATION_POP.toString(), battery.getStringExtra("source"));

        start(fromNotification("speed_up"));
        // Speed-up sources differ by origin: 4 for the notification page and 6 for a push.
        assertEquals(4, nextStarted().getIntExtra("source", 0));
        start(fromNotification("speed_up_by_push"));
        assertEquals(6, nextStarted().getIntExtra("source", 0));

        start(fromNotification("battery_optimize_by_push"));
        assertEquals(BatterySource.NOTIFICATION_PUSH.toString(), nextStarted().getStringExtra("source"));

        start(fromNotification("app_used_report"));
        assertEquals(AppUsageReportActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Page names map to tabs whether or not they end in by_push: game goes to 1, quick visit
        // to 2, and both news names to 3.
        assertEquals(1, page(start(fromNotification("game_by_push"))));
        assertEquals(2, page(start(fromNotification("quick_visit_by_push"))));
        assertEquals(3, page(start(fromNotification("daily_news_by_push"))));
        assertEquals(3, page(start(fromNotification("daily_news"))));
    }

    @Test
    public void homePushReturnsToFirstPageAndUnflaggedPagesAreIgnored() {
        ActivityController<MainActivity> main = start(new Intent().putExtra("EXTRA_TAB_NAME", "GAME"));
        assertEquals(1, page(main));
        // newIntent on an activity already on page 1 moves it back to page 0, so the extras are
        // handled on reuse as well as on creation.
        main.newIntent(new Intent(app, MainActivity.class).putExtras(fromNotification("home_by_push")));
        assertEquals(0, page(main));

        // Without the FromNotification flag the "from" value is ignored and nothing is started.
        start(new Intent().putExtra("FromNotification", false).putExtra("from", "battery"));
        assertNull(nextStarted());
    }
}
