/*
 * Runs the phone boost, its countdown page, the launcher-app listing and the battery saver under
 * Robolectric, each until it starts its next activity. Every test first resets singletons and
 * empties the queue of started activities, so a start read from the shadow application belongs to
 * that test. awaitStarted lets the app run until a start is queued and then takes it. resultTips
 * sets up the boost result page from a given intent and reads its tip. batteryScan sets up the
 * scan with the menu source. The tests then compare intent extras, view texts and finishing state.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.SpeedUpByMainActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.SpeedUpTwoActivity;
import com.selvevik.free.activity.battery.AppInfo;
import com.selvevik.free.activity.battery.BatterySafeOneActivity;
import com.selvevik.free.activity.battery.BatterySafeTwoActivity;
import com.selvevik.free.bean.BatterySource;
import com.selvevik.free.myapps.MyAppsTestSupport;
import com.selvevik.free.utils.MemoryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Phone boost, its countdown page and the battery saver, each run to its result page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MainTestSupport.resetSingletons();
        // Clearing queued starts keeps a start left over from setup or from an earlier activity
        // from being taken as this test's result.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent awaitStarted(long clockMs) throws Exception {
        // peekNextStartedActivity leaves the queue untouched while polling, so the start is still
        // there for getNextStartedActivity to remove and return.
        MainTestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, clockMs);
        return shadowOf(app).getNextStartedActivity();
    }

    private String resultTips(Intent result) {
        // The result page reads its flag and parameters from the intent when it is set up, so the
        // boost's own intent yields the tip a user would see.
        SpeedUpTwoActivity page = Robolectric.buildActivity(SpeedUpTwoActivity.class, result).setup().get();
        return ((TextView) page.findViewById(R.id.tv_speed_result_tips)).getText().toString();
    }

    @Test
    public void boostCountsFreedMemoryDownAndShowsItOnTheResultPage() throws Exception {
        Intent start = new Intent(app, SpeedUpOneActivity.class).putExtra("flag", 1).putExtra("source", 2)
                .putExtra("source_new", "MENU");
        SpeedUpOneActivity boost = Robolectric.buildActivity(SpeedUpOneActivity.class, start).setup().get();
        TextView memory = boost.findViewById(R.id.tv_speed_memory);
        // Waits for the memory label to show a megabyte figure before waiting for the countdown's
        // result.
        MainTestSupport.runUntil(() -> memory.getText().toString().endsWith("MB"), 1000);

        Intent result = awaitStarted(10000);
        assertEquals(SpeedUpTwoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("flag", 0));
        assertEquals("MENU", result.getStringExtra("source_new"));
        String freed = result.getStringExtra("key_param");
        // The freed amount arrives as a string extra and must parse to at least 100. Once the
        // result has started, the label reads 0MB.
        assertTrue(Integer.parseInt(freed) >= 100);
        assertEquals("0MB", memory.getText().toString());
        assertTrue(boost.isFinishing());
        // has_speeded_up takes the freed string as its format argument, so the tip must contain
        // the same number sent in key_param.
        assertEquals(app.getString(R.string.has_speeded_up, freed), resultTips(result));
    }

    @Test
    public void boostRightAfterAnotherSaysAlreadyOptimised() throws Exception {
        // With a clean-up marked as just done, the result start is already queued after setup. It
        // is therefore taken without running the clock, and it carries flag 2 and no key_param.
        MemoryUtil.setClearTime(System.currentTimeMillis());
        Robolectric.buildActivity(SpeedUpOneActivity.class,
                new Intent(app, SpeedUpOneActivity.class).putExtra("flag", 1).putExtra("source_new", "MENU")).setup();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("flag", 0));
        assertFalse(result.hasExtra("key_param"));
        assertEquals(app.getString(R.string.just_speed), resultTips(result));
        // This flag-3 intent is built by hand to check the tip the result page gives for that
        // flag.
        assertEquals(app.getString(R.string.no_speed_up),
                resultTips(new Intent(app, SpeedUpTwoActivity.class).putExtra("flag", 3)));
    }

    @Test
    public void countdownOpensTheBoostOrSpeedUpNowAtOnce() throws Exception {
        // Shown, the page's animations run their course: the countdown reaches 0 and opens the boost.
        SpeedUpByMainActivity page = Robolectric.buildActivity(SpeedUpByMainActivity.class).setup().get();
        // Up to 6000 is allowed for the countdown's animations to reach zero.
        Intent boost = awaitStarted(6000);
        assertEquals(SpeedUpOneActivity.class.getName(), boost.getComponent().getClassName());
        // The countdown's own start carries flag 3 and source 1. The tap on speed up now below
        // carries flag 1 and source 5 instead.
        assertEquals(3, boost.getIntExtra("flag", 0));
        assertEquals(1, boost.getIntExtra("source", 0));
        // The label is formatted with the remaining count, which is 0 once the boost has opened.
        assertEquals(app.getString(R.string.no_speed_byebye, 0),
                ((TextView) page.findViewById(R.id.tv_no_speed_bye)).getText().toString());
        assertTrue(page.isFinishing());

        // "Speed up now" while counting opens the full boost at once and stops the countdown.
        org.robolectric.android.controller.ActivityController<SpeedUpByMainActivity> counting =
                Robolectric.buildActivity(SpeedUpByMainActivity.class).create().start().postCreate(null).resume();
        // This controller stops at resume and skips visible, so the label still reads 5 when speed
        // up now is tapped.
        assertEquals(app.getString(R.string.no_speed_byebye, 5),
                ((TextView) counting.get().findViewById(R.id.tv_no_speed_bye)).getText().toString());
        counting.get().findViewById(R.id.tv_speed_up_now).performClick();
        Intent now = shadowOf(app).getNextStartedActivity();
        assertEquals(1, now.getIntExtra("flag", 0));
        assertEquals(5, now.getIntExtra("source", 0));
        // Making the page visible and running 6000 would let a countdown that was still running
        // start the boost. The empty queue shows the tap stopped it.
        counting.visible();
        MainTestSupport.runFor(6000);
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void launcherAppsKeepThoseSortedAfterThisAppAndEachCanBePicked() {
        // The third argument false installs non-system apps, as opposed to the true that the My
        // Apps tests use for system apps.
        MyAppsTestSupport.install("com.example.alpha", "Alpha", false);
        MyAppsTestSupport.install("com.example.zeta", "Zeta", false);
        List<String> packages = new ArrayList<>();
        for (AppInfo info : AppInfo.getLauncherApps(app)) {
            packages.add(info.getPackageName());
        }
        assertTrue(packages.contains("com.example.alpha"));
        assertTrue(packages.contains("com.example.zeta"));
        // The app's own package must never be among the launcher apps.
        assertFalse(packages.contains(app.getPackageName()));

        // With five apps four are picked at random; over many picks every app comes up.
        MyAppsTestSupport.install("com.example.beta", "Beta", false);
        MyAppsTestSupport.install("com.example.gamma", "Gamma", false);
        MyAppsTestSupport.install("com.example.delta", "Delta", false);
        java.util.Set<String> picked = new java.util.HashSet<>();
        // If each draw leaves out one of the five at random, a given app is missed in all 60 draws
        // only with odds of 1 in 5^60, so all five should turn up.
        for (int i = 0; i < 60; i++) {
            for (AppInfo info : AppInfo.getRandomApps(app)) {
                picked.add(info.getPackageName());
            }
        }
        assertEquals(5, picked.size());
    }

    @Test
    public void batteryScanRemovesTheAppsAndEndsOnTheResultPage() throws Exception {
        MyAppsTestSupport.install("com.example.alpha", "Alpha", false);
        MyAppsTestSupport.install("com.example.beta", "Beta", false);
        MyAppsTestSupport.install("com.example.zeta", "Zeta", false);
        BatterySafeOneActivity scan = batteryScan().get();
        TextView percent = scan.findViewById(R.id.tv_scan);
        TextView title = scan.findViewById(R.id.apps_title);
        // The title keeps a raw %d until the scan fills in the app count, so its disappearance
        // marks the end of the scan. The percent label must then read 100%.
        MainTestSupport.runUntil(() -> !title.getText().toString().contains("%d"), 6000);
        assertEquals("100%", percent.getText().toString());
        // The count 3 is the three apps installed above. The placeholder is replaced as plain
        // text, matching how the test reads the title.
        assertEquals(app.getString(R.string.main_battery_apps_title).replace("%d", "3"), title.getText().toString());

        // Up to 20000 is allowed for the rows to be removed before the result page starts.
        Intent result = awaitStarted(20000);
        assertEquals(BatterySafeTwoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(BatterySource.MENU.toString(), result.getStringExtra("source"));
        // An empty adapter shows that every scanned row was removed before the result started.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) scan.findViewById(R.id.app_list)).getAdapter().getItemCount());

        BatterySafeTwoActivity page = Robolectric.buildActivity(BatterySafeTwoActivity.class, result).setup().get();
        String tips = ((TextView) page.findViewById(R.id.tv_speed_result_tips)).getText().toString();
        // %d is replaced by the regex 2\d, so the tip must name a number from 20 to 29. The tip is
        // passed as the message so that a mismatch prints the actual text.
        assertTrue(tips, tips.matches(app.getString(R.string.battery_tips).replace("%d", "2\\d")));
    }

    private ActivityController<BatterySafeOneActivity> batteryScan() {
        // The source is the enum's string form, and the result intent must carry the same string
        // back.
        Intent start = new Intent(app, BatterySafeOneActivity.class).putExtra("source", BatterySource.MENU.toString());
        return Robolectric.buildActivity(BatterySafeOneActivity.class, start).setup();
    }

    @Test
    public void batteryScanLeftDuringTheRemovalsGoesOnToTheResultPageOnReturn() throws Exception {
        MyAppsTestSupport.install("com.example.alpha", "Alpha", false);
        MyAppsTestSupport.install("com.example.beta", "Beta", false);
        MyAppsTestSupport.install("com.example.zeta", "Zeta", false);
        ActivityController<BatterySafeOneActivity> scan = batteryScan();
        RecyclerView list = scan.get().findViewById(R.id.app_list);
        TextView title = scan.get().findViewById(R.id.apps_title);
        MainTestSupport.runUntil(() -> !title.getText().toString().contains("%d"), 6000);
        // The user leaves as the first row goes.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // The observer removes itself on the first removal, so pause and stop happen only
                // once, while the row removals are under way.
                list.getAdapter().unregisterAdapterDataObserver(this);
                scan.pause().stop();
            }
        });
        // Running 3000 with the page stopped must start nothing, so the removals wait for the page
        // to return.
        MainTestSupport.runFor(3000);
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);

        // restart, start and resume bring the page back. The scan must then finish emptying the
        // list and start the result page.
        scan.restart().start().resume();
        Intent result = awaitStarted(20000);
        assertEquals(BatterySafeTwoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void homeKeyClosesTheNewerBatteryScanAfterTheOlderOneStops() {
        // Both scans are set up in order. Stopping the older one leaves only the newer one resumed
        // when the home-key broadcast arrives.
        ActivityController<BatterySafeOneActivity> older = batteryScan();
        ActivityController<BatterySafeOneActivity> newer = batteryScan();
        older.pause().stop();
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // newer scan is checked.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(newer.get().isFinishing());
    }
}
