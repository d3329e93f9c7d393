/*
 * Checks the main screen's drawer entries, result handling, usage-access bar, tabs, floating ball,
 * rate-guide counter, back key and clear-data dialog under Robolectric. setUp resets the
 * singletons, builds one MainActivity and clears the started-activity queue, so click reads only
 * the screen that a drawer tap starts. Some tests build a new activity after changing outside
 * state, such as the app-op mode, the overlay permission, an A/B shadow or the installed apps, so
 * that the screen sees that state from creation. Database reads go through MyAppsTestSupport.db,
 * and list checks wait with MainTestSupport.runUntil.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.edison.floatwindow.permission.FloatWindowManager;
import com.selvevik.free.activity.FloatPermissionListener;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.activity.MyAppSearchActivity;
import com.selvevik.free.activity.MyBalanceActivity;
import com.selvevik.free.activity.PermissionOverlayActivity;
import com.selvevik.free.activity.SettingActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.battery.BatterySafeOneActivity;
import com.selvevik.free.bean.BatterySource;
import com.selvevik.free.bean.counter.MessageEvent;
import com.selvevik.free.bean.MyAppListData;
import com.selvevik.free.bean.events.StatusOnEvent;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.entity.MyAppDbData;
import com.selvevik.free.myapps.MyAppsTestSupport;
import com.selvevik.free.utils.PreferencesHelper;
import com.selvevik.free.utils.ResultCodes;
import com.selvevik.free.viewmodel.MyAppViewModel;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's drawer, its results, the usage-access bar, the rate guide and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        MainTestSupport.resetSingletons();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        // Clears whatever setUp's own launch started, so the first click in a test reads its own
        // intent.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Taps a drawer view and returns the next activity started on the application, or null if none
     * was started.
     */
    private Intent click(int drawerItem) {
        main.findViewById(drawerItem).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertEquals(SettingActivity.class.getName(), click(R.id.drawer_setting).getComponent().getClassName());
        Intent battery = click(R.id.drawer_battery);
        assertEquals(BatterySafeOneActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(BatterySource.MENU.toString(), battery.getStringExtra("source"));
        Intent boost = click(R.id.drawer_phone_boost);
        assertEquals(SpeedUpOneActivity.class.getName(), boost.getComponent().getClassName());
        // The drawer's boost uses source 2, unlike the notification bar's source 3.
        assertEquals(2, boost.getIntExtra("source", 0));
        assertEquals(MyBalanceActivity.class.getName(), click(R.id.go_to_balance).getComponent().getClassName());
        assertEquals("menu", click(R.id.drawer_lucky_wheel).getStringExtra("SOURCE"));

        // Share goes through a chooser whose wrapped intent carries the share text resource.
        Intent share = click(R.id.drawer_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.drawer_share_term), sent.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.drawer_add).performClick();
        // Add app is started for result with requestAddApp, so the reply comes back to this
        // activity.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyAppSearchActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(ResultCodes.requestAddApp, add.requestCode);
    }

    @Test
    public void addedAppRefreshesMyAppsAndAddIconClearsItsDot() {
        // The dot shows on first launch; tapping the add icon hides it and stores that it has been
        // seen.
        View dot = main.findViewById(R.id.iv_add_app_icon_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.findViewById(R.id.layout_add_app_icon).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(PreferencesHelper.Companion.getInstance().isAddAppIconDotShown());

        // A resultAddApp reply sets the shared flag that marks the my-apps tab for refresh.
        shadowOf(main).receiveResult(new Intent(main, MyAppSearchActivity.class), ResultCodes.resultAddApp, null);
        assertTrue(PreferencesHelper.Companion.getInstance().getShouldRefreshMyAppTab());
    }

    @Test
    public void usageAccessBarShowsOnFirstPageOnly() {
        // Usage stats are denied before a new activity is built, which makes the bar show.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        View bar = main.findViewById(R.id.permission_bottom_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 hides the bar, and going back to page 0 shows it again.
        assertEquals(View.GONE, bar.getVisibility());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void tabTapSwitchesPage() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Tapping a tab label switches the pager directly.
        MainTestSupport.findText(main.findViewById(R.id.slide_tab), app.getString(R.string.quick_visit)).performClick();
        assertEquals(2, pager.getCurrentItem());
        MainTestSupport.findText(main.findViewById(R.id.slide_tab), app.getString(R.string.my_app)).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void usageAccessBarOpensSettingsWithTheOverlayOnTop() throws Exception {
        main.findViewById(R.id.permission_bottom_bar).performClick();
        // The bar first opens the system usage-access settings; within 600 ms the overlay page is
        // then started for result on top of it.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        MainTestSupport.runFor(600);
        ShadowActivity.IntentForResult overlay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionOverlayActivity.class.getName(), overlay.intent.getComponent().getClassName());
        assertEquals(ResultCodes.requestUsagePermission, overlay.requestCode);

        PermissionOverlayActivity page = Robolectric.buildActivity(PermissionOverlayActivity.class, overlay.intent).setup().get();
        // Tapping the overlay's root view closes it.
        page.findViewById(R.id.cl_root).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void grantedOverlayShowsTheFloatingBallWhichLeadsBackToTheApp() {
        // Overlay permission is granted so that the ball can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        // A granted result shows the ball while the ball setting is on. The same call with the
        // setting off leaves the ball hidden.
        new FloatPermissionListener().onPermissionResult(true);
        FloatWindowManager ball = FloatWindowManager.getInstance();
        try {
            assertTrue(ball.isShowing());
            // The ball's action starts MainActivity again.
            main.backToMessenger();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Hidden in finally because the window manager is a singleton and would carry a shown
            // ball into later tests.
            ball.hideFloatWindow();
        }
        PreferencesHelper.Companion.getInstance().setFloatBallOpened(false);
        new FloatPermissionListener().onPermissionResult(true);
        assertFalse(ball.isShowing());
    }

    @Test
    public void statusItemStaysHiddenWhileTheSwitchIsOff() {
        // While the status switch is off, a status event leaves the drawer item hidden.
        EventBus.getDefault().post(new StatusOnEvent(1));
        assertEquals(View.GONE, main.findViewById(R.id.drawer_status).getVisibility());
    }

    @Test
    public void visitsCountTowardTheRateGuide() {
        // Event 102 adds one visit toward the rate guide; event 100 leaves the count unchanged.
        EventBus.getDefault().post(new MessageEvent(102));
        assertEquals(1, PreferencesHelper.Companion.getInstance().getVisitCount());
        EventBus.getDefault().post(new MessageEvent(100));
        assertEquals(1, PreferencesHelper.Companion.getInstance().getVisitCount());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        // The first back press only shows a warning toast, and the second one finishes the
        // activity.
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_app_press_two), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The A/B answer with the floating ball on, for the test that sets it. */
    @Implements(bbase.Ezalter.class)
    public static class FloatBallOn {
        /**
         * Returns true for float_ball_show and the caller's default for every other parameter.
         */
        @Implementation
        protected boolean getParamBoolValue(String param, boolean def) {
            return "float_ball_show".equals(param) || def;
        }
    }

    /**
     * The shadow applies to this test only, so the ball setting reads as on whenever MainActivity
     * starts here.
     */
    @Test
    @Config(shadows = FloatBallOn.class)
    public void floatingBallShowsWhenItsSettingIsOnAndThePermissionHeld() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager ball = FloatWindowManager.getInstance();
        try {
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            assertTrue(ball.isShowing());
            // Toggling the settings switch hides the ball and shows it again at once.
            SwitchButton setting = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_float_switch);
            setting.setChecked(false);
            assertFalse(ball.isShowing());
            setting.setChecked(true);
            assertTrue(ball.isShowing());

            setting.setChecked(false);
            // With the setting off, a new main screen does not show the ball even though the
            // permission is held.
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            assertFalse(ball.isShowing());
        } finally {
            ball.hideFloatWindow();
        }
    }

    /**
     * Collects the rows that have a package name. A list with no value yet gives an empty result.
     */
    private static List<MyAppListData> appRows(MyAppViewModel model) {
        List<MyAppListData> rows = new ArrayList<>();
        if (model.getAppList().getValue() != null) {
            for (MyAppListData row : model.getAppList().getValue()) {
                if (!row.getPackageName().isEmpty()) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Reads the stored row for one package through the database helper.
     */
    private static MyAppDbData stored(String packageName) throws Exception {
        return MyAppsTestSupport.db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao().getMyAppDbDataByPckName(packageName));
    }

    /**
     * Clicks a button on the latest dialog, which the test expects to be the clear-data
     * AlertDialog.
     */
    private static void answerClearData(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void clearDataOkResetsTheMyAppsOpensAndCancelKeepsThem() throws Exception {
        // Both apps are installed before the activity is built, so the list loads both of them.
        MyAppsTestSupport.install("com.whatsapp", "Chat", false);
        MyAppsTestSupport.install("com.viber.voip", "Talk", false);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        MyAppViewModel model = ViewModelProviders.of(main).get(MyAppViewModel.class);
        MainTestSupport.runUntil(() -> appRows(model).size() == 2, 5000);
        RecyclerView list = main.findViewById(R.id.app_recycler);
        MyAppsTestSupport.layout(list);
        // Clicks only the children tagged with app data; each click counts one open for that app.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof MyAppListData) {
                list.getChildAt(i).performClick();
            }
        }
        MainTestSupport.runUntil(() -> stored("com.whatsapp").getOpenTimes() == 1 && stored("com.viber.voip").getOpenTimes() == 1, 5000);

        main.findViewById(R.id.drawer_clear).performClick();
        // Cancel keeps the counts: still one open and a nonzero last open time.
        answerClearData(DialogInterface.BUTTON_NEGATIVE);
        MainTestSupport.runFor(300);
        assertEquals(1, stored("com.whatsapp").getOpenTimes());
        assertTrue(stored("com.whatsapp").getLastOpenTime() > 0);

        main.findViewById(R.id.drawer_clear).performClick();
        // OK resets both apps: the list detail shows 0, the subtitle is cleared, and the stored
        // open count and last open time become 0.
        answerClearData(DialogInterface.BUTTON_POSITIVE);
        MainTestSupport.runUntil(() -> appRows(model).stream().allMatch(row -> "0".equals(row.getDetail().get())), 5000);
        assertEquals(2, appRows(model).size());
        for (MyAppListData row : appRows(model)) {
            assertEquals("", row.getSubtitle().get());
            assertEquals(0, stored(row.getPackageName()).getOpenTimes());
            assertEquals(0, stored(row.getPackageName()).getLastOpenTime());
        }
    }
}
