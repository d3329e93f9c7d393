/*
 * Exercises the lucky wheel end to end under Robolectric. The menu or the coins page starts the
 * wheel screen (LuckyWheelTwoActivity), and a spin or a coin tap starts the result screen
 * (LuckyWheelThreeActivity) with a serialized Builder extra. The result screen grants coins
 * through the CoinLimits singleton. Activities are built by hand from the intents Robolectric
 * records, and the main looper is advanced on fake time so posted and delayed work finishes. State
 * kept in CoinLimits, PreferenceStore, the alarm manager and notifications is shared across
 * screens within a test, so several tests set the balance or spins first.
 */
package com.daltedex.feature.luckywheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.feature.luckywheel.random.RandomCoinManager;
import com.daltedex.feature.luckywheel.util.PreferenceStore;
import com.daltedex.feature.luckywheel.widget.CoinPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    private Application app;
    /**
     * Every activity built through start, or by hand, is kept here so tearDown can destroy the
     * ones still alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkInitializer.init(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Skips controllers already destroyed, so an activity the test finished is not driven
            // through pause and stop again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private void idle(long millis) {
        // Advances the main looper's fake clock by the given time, running everything that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStarted() {
        // Returns and removes the oldest activity intent the application started, or null when
        // none is pending.
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume; the two seconds of idle that
        // follow let its delayed work run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(2000);
        return controller.get();
    }

    private LuckyWheelTwoActivity openWheel(boolean autoRun) {
        Intent intent = new Intent(app, LuckyWheelTwoActivity.class).putExtra("SOURCE", "test");
        intent.putExtra("auto_run_wheel", autoRun);
        return start(LuckyWheelTwoActivity.class, intent);
    }

    private static LuckyWheelThreeActivity.Builder builderOf(Intent result) {
        // The result screen's whole content travels as the serializable "Builder" extra, so
        // reading it shows what a spin or coin produced without looking at views.
        return (LuckyWheelThreeActivity.Builder) result.getSerializableExtra("Builder");
    }

    /** The throttle on the wheel's clicks runs on real time. */
    private static void waitThrottle() throws InterruptedException {
        // Sleeping just over a second waits out the throttle, which advancing the fake looper
        // clock cannot do.
        Thread.sleep(1100);
    }

    private Dialog latestDialog() {
        // Idling first lets a dialog posted to the looper appear before ShadowDialog is asked for
        // the latest one.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private void pressHome() {
        // Sends the broadcast raised when the home key closes system dialogs, with reason
        // "homekey", so receivers watching for a home press react.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(100);
    }

    @Test
    public void openSpinsAndTheResultGrantsItsCoinsOnce() throws Exception {
        // Starts 10 coins under the cap; the "490" check below reflects a cap of 500, since 500 -
        // 10 = 490.
        CoinLimits.getInstance().addCoins(CoinLimits.COIN_LIMIT - 10);
        LuckyWheelManager.getInst().openLuckyWheel(app, "menu");
        Intent open = nextStarted();
        assertEquals(LuckyWheelTwoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("menu", open.getStringExtra("SOURCE"));
        LuckyWheelTwoActivity wheel = start(LuckyWheelTwoActivity.class, open);
        TextView counter = wheel.findViewById(R.id.tv_coins_sum);
        assertEquals("490", counter.getText().toString());

        // with 10 coins left under the cap, only the 10-coin and the spin slots can come up
        for (int spin = 1; spin <= 20; spin++) {
            // Opened from the menu, the wheel spins by itself, so the first round's result intent
            // is already waiting without a tap.
            Intent result = nextStarted();
            assertNotNull("spin " + spin + " shows a result", result);
            LuckyWheelThreeActivity.Builder builder = builderOf(result);
            int spinsBefore = CoinLimits.getInstance().getRemainingSpins();
            LuckyWheelThreeActivity three = start(LuckyWheelThreeActivity.class, result);
            // A coin slot ends the test: claiming it raises the balance by 10 to 500, and the
            // counter and spin label update after the result screen closes and home is pressed.
            if (builder.coins > 0) {
                assertEquals(10, builder.coins);
                three.findViewById(R.id.tv_cta).performClick();
                three.onBackPressed();
                pressHome();
                idle(2000);
                assertEquals(500, CoinLimits.getInstance().getTotalCoins());
                assertEquals("500", counter.getText().toString());
                // The label still shows spinsBefore, the count read before the result screen
                // opened, so claiming the coins spends no further spin.
                assertEquals(app.getString(R.string.scene_lucky_wheel_spin_times, spinsBefore),
                        ((TextView) wheel.findViewById(R.id.tv_spin_times)).getText().toString());
                return;
            }
            // Any other result is the spin slot titled "more choices", which closes without coins
            // and leaves the balance at 490.
            assertEquals(app.getString(R.string.str_lucky_wheel_more_choices), builder.title);
            three.findViewById(R.id.iv_lw_result_close).performClick();
            idle(2000);
            assertEquals(490, CoinLimits.getInstance().getTotalCoins());
            // The throttle must pass before go is tapped again, so the tap is not swallowed and a
            // new result follows.
            waitThrottle();
            wheel.findViewById(R.id.iv_luck_go).performClick();
            idle(2000);
        }
        // Reached only if twenty rounds never landed on a coin slot.
        throw new AssertionError("no coin slot in 20 spins");
    }

    @Test
    public void atTheCapOnlySpinSlotsWinAndLeavingAfterTwoSpinsOffersTheShortcut() throws Exception {
        // At the cap, every result must be a 0-coin spin slot.
        CoinLimits.getInstance().addCoins(CoinLimits.COIN_LIMIT);
        LuckyWheelTwoActivity wheel = openWheel(true);
        for (int spin = 0; spin < 2; spin++) {
            Intent result = nextStarted();
            assertEquals(0, builderOf(result).coins);
            assertEquals(app.getString(R.string.str_lucky_wheel_more_choices), builderOf(result).title);
            start(LuckyWheelThreeActivity.class, result).findViewById(R.id.tv_cta).performClick();
            idle(2000);
            // Only the first round taps go again; the second result comes from that tap, so two
            // spins have run when the loop ends.
            if (spin == 0) {
                waitThrottle();
                wheel.findViewById(R.id.iv_luck_go).performClick();
                idle(2000);
            }
        }
        // Neither spin added coins, so the balance stays at the cap.
        assertEquals(CoinLimits.COIN_LIMIT, CoinLimits.getInstance().getTotalCoins());

        // Leaving after two spins shows the shortcut offer instead of closing straight away.
        wheel.onBackPressed();
        Dialog dialog = latestDialog();
        assertEquals(app.getString(R.string.scene_lucky_wheel_shortcut_message),
                ((TextView) dialog.findViewById(R.id.tv_dialog_desc)).getText().toString());
        // Confirming pins exactly one shortcut that opens the wheel screen, and the wheel then
        // finishes.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle(100);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(LuckyWheelTwoActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void withNoSpinsLeftTheDialogGivesFiveAndSpins() {
        LuckyWheelTwoActivity wheel = openWheel(false);
        // A fresh wheel opened without auto run starts with five spins.
        assertEquals(5, CoinLimits.getInstance().getRemainingSpins());
        // With all five spent, tapping go asks for more spins instead of spinning, so no result
        // intent appears.
        CoinLimits.getInstance().consumeSpins(5);
        wheel.findViewById(R.id.iv_luck_go).performClick();
        Dialog dialog = latestDialog();
        assertEquals(app.getString(R.string.scene_lucky_wheel_dlg_title_reward_new),
                ((TextView) dialog.findViewById(R.id.tv_dialog_desc)).getText().toString());
        assertNull(nextStarted());
        DisplayMetrics screen = new DisplayMetrics();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(screen);
        // The dialog content is sized to 78% of the real screen width; on a 1000 px wide screen
        // that is 780 px.
        assertEquals((int) (screen.widthPixels * 0.78f),
                ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().width);

        // Confirming restores five spins, updates the label and starts a spin, whose result intent
        // shows up after idling.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(5, CoinLimits.getInstance().getRemainingSpins());
        assertEquals(app.getString(R.string.scene_lucky_wheel_spin_times, 5),
                ((TextView) wheel.findViewById(R.id.tv_spin_times)).getText().toString());
        idle(2000);
        assertNotNull("the spin ran and shows its result", nextStarted());
    }

    @Test
    public void aResultScreenReusedAfterHomeGrantsEachRewardOnce() {
        LuckyWheelTwoActivity wheel = openWheel(false);
        // Tapping the 10-coin popup opens its result screen directly, without a spin.
        coinPopup(wheel, 10).performClick();
        Intent result = nextStarted();
        long before = CoinLimits.getInstance().getTotalCoins();
        ActivityController<LuckyWheelThreeActivity> three = Robolectric.buildActivity(LuckyWheelThreeActivity.class, result).setup();
        controllers.add(three);
        // The home press alone grants the 10 coins of the open result screen.
        pressHome();
        assertEquals(before + 10, CoinLimits.getInstance().getTotalCoins());

        three.pause().stop();
        // The reused screen receives a new intent carrying a 20-coin Builder. After restarting,
        // its call to action grants those 20, so the total is before + 30 and the first 10 are not
        // granted again.
        three.newIntent(new Intent(result).putExtra("Builder", builderOf(result).setCoins(20)));
        three.restart().start().resume();
        three.get().findViewById(R.id.tv_cta).performClick();
        assertEquals(before + 30, CoinLimits.getInstance().getTotalCoins());
    }

    private CoinPopup coinPopup(LuckyWheelTwoActivity wheel, int coins) {
        // fl_lw_container holds the coin popups; each is matched by the amount its coins object
        // reports.
        ViewGroup container = wheel.findViewById(R.id.fl_lw_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CoinPopup && ((CoinPopup) child).getCoins().getCoins() == coins) {
                return (CoinPopup) child;
            }
        }
        throw new AssertionError("no " + coins + " coin");
    }

    @Test
    public void aCollectedCoinGreysUntilTheIntervalAndItsAlarmNotificationOpensTheWheelWithAReward() throws Exception {
        LuckyWheelTwoActivity wheel = openWheel(false);
        CoinPopup ten = coinPopup(wheel, 10);
        // A collectable coin is fully opaque.
        assertEquals(1f, ten.getAlpha(), 0f);
        ten.performClick();
        Intent result = nextStarted();
        assertEquals(10, builderOf(result).coins);
        // A coin tap marks its result intent with STYLE "coins".
        assertEquals("coins", result.getStringExtra("STYLE"));
        // Once collected, the coin fades to 0.7 alpha and is disabled, and that state is saved as
        // JSON under LAST_RANDOM_COINS.
        assertEquals(0.7f, ten.getAlpha(), 0f);
        assertFalse(ten.getCoins().isEnabled());
        assertTrue(PreferenceStore.getInstance().getString("LAST_RANDOM_COINS", "").contains("{\"coins\":10,\"enabled\":false}"));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long clicked = PreferenceStore.getInstance().getLong("LAST_CLICK_COINS_TIME_MILLIS", 0L);
        // The return alarm is set one interval after the stored click time.
        assertEquals(clicked + RandomCoinManager.getInstance().getIntervalMillis(), alarm.getTriggerAtMs());

        // a grey coin asks to spin instead
        waitThrottle();
        ten.performClick();
        assertEquals(app.getString(R.string.click_gray_coins_alert_desc),
                ((TextView) latestDialog().findViewById(R.id.tv_dialog_desc)).getText().toString());
        assertNull(nextStarted());

        // the "?" coin grants the amount its result screen shows
        waitThrottle();
        // The "?" coin is the popup whose coins report Integer.MAX_VALUE. Its real amount is only
        // known from the Builder, whose desc must state the same coins.
        coinPopup(wheel, Integer.MAX_VALUE).performClick();
        LuckyWheelThreeActivity.Builder random = builderOf(nextStarted());
        assertEquals(app.getString(R.string.str_lucky_wheel_coins_suffix, random.coins), random.desc);

        // the interval passes: the alarm's broadcast brings the coins back and tells the user
        alarm = alarms.getNextScheduledAlarm();
        clicked = PreferenceStore.getInstance().getLong("LAST_CLICK_COINS_TIME_MILLIS", 0L);
        // Moving the stored click time back by one interval makes the interval look elapsed when
        // the alarm fires, without waiting in real time.
        PreferenceStore.getInstance().putLong("LAST_CLICK_COINS_TIME_MILLIS",
                clicked - RandomCoinManager.getInstance().getIntervalMillis());
        // Firing the alarm's PendingIntent re-enables the coin, restores full opacity and posts
        // one notification whose tap opens the wheel.
        alarm.operation.send();
        idle(100);
        assertTrue(ten.getCoins().isEnabled());
        assertEquals(1f, ten.getAlpha(), 0f);
        Notification[] shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()
                .toArray(new Notification[0]);
        assertEquals(1, shown.length);
        Intent fromNotification = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(LuckyWheelTwoActivity.class.getName(), fromNotification.getComponent().getClassName());

        // Opened from the notification, the wheel starts a result screen for the 10 returned
        // coins, titled as coins.
        start(LuckyWheelTwoActivity.class, fromNotification);
        Intent reward = nextStarted();
        assertEquals(10, builderOf(reward).coins);
        assertEquals(app.getString(R.string.str_lucky_wheel_coins), builderOf(reward).title);
    }

    @Test
    public void myCoinsPageShowsTheStoredBalanceAndPlaysTheWheel() {
        CoinLimits.getInstance().addCoins(1234);
        // a new process reads the balance back from the preference file
        assertEquals(1234L, app.getSharedPreferences("lucky_wheel", Context.MODE_PRIVATE).getLong("LUCKY_WHEEL_COINS", 0L));
        LuckyWheelCoinsActivity page = start(LuckyWheelCoinsActivity.class,
                new Intent(app, LuckyWheelCoinsActivity.class).putExtra("SOURCE", "test"));
        // The balance is shown with digit grouping, so 1234 appears as "1,234".
        assertEquals("1,234", ((TextView) page.findViewById(R.id.tv_coins_balance)).getText().toString());
        page.findViewById(R.id.tv_lucky_wheel_play).performClick();
        Intent open = nextStarted();
        assertEquals(LuckyWheelTwoActivity.class.getName(), open.getComponent().getClassName());
        // The play button opens the wheel with "my_coins" as its source.
        assertEquals("my_coins", open.getStringExtra("SOURCE"));
    }
}
