/*
 * Tests the My App tab fragment hosted in a bare FragmentActivity: which apps its list holds and
 * in what order, opening and hiding apps, and the guide and recommend rows. Each test resets
 * shared state, serves the shared config from a mock web server and installs six non-system apps.
 * Some tests then seed the database before the fragment is shown. showMyApps attaches the fragment
 * and waits for app rows. appRows, packages and listHas read the activity's MyAppViewModel list,
 * while rowView and rowBinding read the laid-out recycler children. Teardown destroys the activity
 * only when one was built.
 */
package com.selvevik.free.myapps;

import static com.selvevik.free.myapps.MyAppsTestSupport.CONFIG;
import static com.selvevik.free.myapps.MyAppsTestSupport.db;
import static com.selvevik.free.myapps.MyAppsTestSupport.install;
import static com.selvevik.free.myapps.MyAppsTestSupport.layout;
import static com.selvevik.free.myapps.MyAppsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.AppUsageRecord;
import com.selvevik.free.bean.MyAppListData;
import com.selvevik.free.activity.MyAppSearchActivity;
import com.selvevik.free.activity.SpeedUpByMainActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.evrelia.common.pref.CommonSdkInitializer;
import com.selvevik.free.databinding.ItemMyAppGuideBinding;
import com.selvevik.free.databinding.ItemMyAppListBinding;
import com.selvevik.free.databinding.ItemMyAppRecommendBinding;
import com.selvevik.free.mgr.ABTest;
import com.selvevik.free.utils.PreferencesHelper;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.entity.DeleteAppData;
import com.selvevik.free.db.entity.MyAppDbData;
import com.selvevik.free.fragment.MyAppFragment;
import com.selvevik.free.utils.TimeUtil;
import com.selvevik.free.viewmodel.MyAppViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** The My App tab: the list it builds, opening an app from it and hiding one. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTabTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Stays null if a test fails before building the activity, which is why teardown checks it.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        MyAppsTestSupport.reset();
        MyAppsTestSupport.serveConfig(server, CONFIG);
        install("com.example.recent", "Recent", false);
        install("com.example.older", "Older", false);
        install("com.example.chat", "Chat", false);
        install("com.example.talk", "Talk", false);
        install("com.example.hidden", "Hidden", false);
        install("com.example.other", "Other", false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        bbase.http().setBaseUrl(null);
        server.shutdown();
        MyAppsTestSupport.reset();
    }

    private MyAppFragment showMyApps() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyAppFragment fragment = MyAppFragment.Companion.getInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Returns once the view model's list holds at least one app row.
        waitUntil(() -> !appRows().isEmpty());
        return fragment;
    }

    /** The app rows of the list, without the ad, guide, header, recommend and tail rows. */
    private List<MyAppListData> appRows() {
        // The same activity yields the same view model, so this reads the list the fragment shows.
        // A list that has not loaded gives no rows.
        List<MyAppListData> all = ViewModelProviders.of(controller.get()).get(MyAppViewModel.class).getAppList().getValue();
        List<MyAppListData> rows = new ArrayList<>();
        if (all != null) {
            for (MyAppListData row : all) {
                if (!row.isAd() && !row.isGuide() && !row.isHeader() && !row.isRecommend() && !row.isTail()) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private List<String> packages() {
        List<String> names = new ArrayList<>();
        for (MyAppListData row : appRows()) {
            names.add(row.getPackageName());
        }
        return names;
    }

    private View rowView(String packageName) {
        RecyclerView list = controller.get().findViewById(R.id.app_recycler);
        // Returns the attached row whose tagged data has the package, or null when none is on
        // screen. Children whose tag is not MyAppListData are skipped.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTag() instanceof MyAppListData
                    && packageName.equals(((MyAppListData) child.getTag()).getPackageName())) {
                return child;
            }
        }
        return null;
    }

    private boolean listHas(java.util.function.Predicate<MyAppListData> kind) {
        List<MyAppListData> all = ViewModelProviders.of(controller.get()).get(MyAppViewModel.class).getAppList().getValue();
        // False while the list has not loaded.
        return all != null && all.stream().anyMatch(kind);
    }

    /** The binding of the first row on screen of the given binding class. */
    private <T extends ViewDataBinding> T rowBinding(Class<T> type) {
        RecyclerView list = controller.get().findViewById(R.id.app_recycler);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // getBinding gives null for a view without a binding, and isInstance is false for
            // null, so such children are skipped. Null is returned when no row of the type is on
            // screen.
            ViewDataBinding binding = DataBindingUtil.getBinding(list.getChildAt(i));
            if (type.isInstance(binding)) {
                return type.cast(binding);
            }
        }
        return null;
    }

    @Test
    public void listShowsOpenedThenConfigAppsAndNotHiddenOnes() throws Exception {
        // now anchors the seeded times: Recent was opened one minute ago and Older 90,000,000 ms
        // ago, 25 hours, so Recent sorts first.
        final long now = System.currentTimeMillis();
        db(() -> {
            AppDatabase database = AppDatabase.Companion.getInstance();
            // The first two arguments are the last-open time and the open count the rows show.
            // Recent has 4 opens, as its detail text asserts below.
            database.myAppDbDataDao().insertMyAppDbData(new MyAppDbData(now - 60_000L, 4, "Recent", "com.example.recent"));
            database.myAppDbDataDao().insertMyAppDbData(new MyAppDbData(now - 90_000_000L, 2, "Older", "com.example.older"));
            // Hidden is put in the deleted-apps table, so it must be left out even though it is
            // installed.
            database.deleteAppDataDao().insertDeleteAppData(new DeleteAppData("com.example.hidden", "Hidden"));
            return null;
        });

        showMyApps();

        // Opened apps by last open (newest first), then the config's apps by their weight.
        assertEquals(Arrays.asList("com.example.recent", "com.example.older", "com.example.talk", "com.example.chat"), packages());
        // Other is installed yet absent from the list, so an installed app alone does not enter
        // it.
        MyAppListData recent = appRows().get(0);
        assertEquals("Recent", recent.getTitle());
        // Subtitle and detail are read with get(). The subtitle is the formatted last-open time,
        // and the detail is the open count as text.
        assertEquals(TimeUtil.INSTANCE.getLastOpenTime(now - 60_000L), recent.getSubtitle().get());
        assertEquals("4", recent.getDetail().get());
        // Row 2 is Talk, a config app that was never opened, hence 0.
        assertEquals("0", appRows().get(2).getDetail().get());
        // A config app shown for the first time is stored as never opened.
        MyAppDbData talk = db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao().getMyAppDbDataByPckName("com.example.talk"));
        assertEquals(0, talk.getOpenTimes());
        // The rows are on screen, the empty page is not.
        assertNotNull(rowView("com.example.recent"));
        assertEquals(View.GONE, controller.get().findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void emptyListShowsTheAddPageEntry() throws Exception {
        for (String name : Arrays.asList("com.example.chat", "com.example.talk", "com.example.hidden")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(name);
        }
        // The fragment is attached directly rather than through showMyApps, which would wait for
        // app rows that never come.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyAppFragment.Companion.getInstance()).commitNow();
        View empty = controller.get().findViewById(R.id.no_data_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.app_recycler).getVisibility());

        // add_action starts the add-apps page, and the start is read from the activity's shadow.
        controller.get().findViewById(R.id.add_action).performClick();
        assertEquals(MyAppSearchActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingARowOpensTheAppAndCountsEachOpen() throws Exception {
        showMyApps();
        View row = rowView("com.example.chat");
        // A tap starts an intent for that package and raises its open count, and the bound detail
        // text then shows 1.
        row.performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.example.chat", started.getComponent().getPackageName());
        ItemMyAppListBinding binding = DataBindingUtil.getBinding(row);
        waitUntil(() -> "1".equals(binding.detailText.getText().toString()));

        // The second tap is checked in the database: the count reaches 2, and the stored name and
        // last-open time match what the row shows.
        row.performClick();
        waitUntil(() -> db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao()
                .getMyAppDbDataByPckName("com.example.chat").getOpenTimes()) == 2);
        MyAppDbData stored = db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao().getMyAppDbDataByPckName("com.example.chat"));
        assertEquals("Chat", stored.getAppName());
        assertEquals(TimeUtil.INSTANCE.getLastOpenTime(stored.getLastOpenTime()), binding.subtitle.getText().toString());

        // Each open is a report row of today, as the usage report reads them.
        Calendar day = Calendar.getInstance();
        // The report is queried from today's midnight to 86,400,000 ms later, one day, with both
        // ends formatted by TimeUtil.getDate.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        String from = TimeUtil.INSTANCE.getDate(day.getTimeInMillis());
        String to = TimeUtil.INSTANCE.getDate(day.getTimeInMillis() + 86_400_000L);
        waitUntil(() -> {
            List<AppUsageRecord> report = db(() -> AppDatabase.Companion.getInstance().myAppReportDataDao().queryByDateRange(from, to));
            // Both taps fold into a single report row for Chat with usedTimes 2, rather than two
            // rows.
            return report.size() == 1 && report.get(0).getUsedTimes() == 2;
        });
        assertEquals("Chat", db(() -> AppDatabase.Companion.getInstance().myAppReportDataDao().queryByDateRange(from, to)).get(0).getAppName());
    }

    @Test
    public void longPressHidesTheAppFromTheList() throws Exception {
        showMyApps();
        // Before the long press, Talk is not in the deleted-apps table.
        assertNull(db(() -> AppDatabase.Companion.getInstance().deleteAppDataDao().getDeleteAppDbDataByPckName("com.example.talk")));

        rowView("com.example.talk").performLongClick();
        // The long press shows a popup. getLatestPopupWindow takes the most recent one, and its
        // remove_app entry hides the app.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.remove_app).performClick();

        waitUntil(() -> !packages().contains("com.example.talk"));
        // Three app rows were shown before the removal, so two remain.
        assertEquals(2, packages().size());
        // Talk is now stored in the deleted-apps table, and the first test shows that such apps
        // stay out of the list.
        assertNotNull(db(() -> AppDatabase.Companion.getInstance().deleteAppDataDao().getDeleteAppDbDataByPckName("com.example.talk")));
    }

    @Test
    public void guideRowSpeedsUpAndClosesForGood() throws Exception {
        // With the guide flag set, the list starts with the guide row followed by the header.
        PreferencesHelper.Companion.getInstance().setMyAppGuideShown(true);
        showMyApps();
        List<MyAppListData> all = ViewModelProviders.of(controller.get()).get(MyAppViewModel.class).getAppList().getValue();
        assertTrue(all.get(0).isGuide());
        assertTrue(all.get(1).isHeader());
        ItemMyAppGuideBinding guide = rowBinding(ItemMyAppGuideBinding.class);

        // rightButton starts the boost page. leftButton starts the countdown page, clears the flag
        // and removes the guide row, while the header stays.
        guide.rightButton.performClick();
        assertEquals(SpeedUpOneActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        guide.leftButton.performClick();
        assertEquals(SpeedUpByMainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesHelper.Companion.getInstance().isMyAppGuideShown());
        waitUntil(() -> !listHas(MyAppListData::isGuide));
        assertTrue(listHas(MyAppListData::isHeader));
    }

    @Test
    public void recommendRowOffersFourAppsOpensTheirStorePageAndCloses() throws Exception {
        // The debug key is the prefix joined to the parameter name, and setting it to 1 turns the
        // recommend row on. The finally block sets it back to -1 even if the test fails.
        String debugKey = ABTest.DEBUG_PREFIX + ABTest.PARAM_ENABLE_RECOMMEND_SOCIAL_APP;
        CommonSdkInitializer.getInstance().setIntValue(debugKey, 1);
        try {
            // A store that opens market links.
            install("com.android.vending", "Store", true);
            ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
            IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
            market.addCategory(Intent.CATEGORY_DEFAULT);
            market.addDataScheme("market");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
            showMyApps();
            waitUntil(() -> listHas(MyAppListData::isRecommend));
            ItemMyAppRecommendBinding recommend = rowBinding(ItemMyAppRecommendBinding.class);
            assertEquals(4, recommend.recommendAppLayout.getChildCount());

            // Tapping the first entry must start a market-scheme intent aimed at the store
            // package.
            recommend.recommendAppLayout.getChildAt(0).performClick();
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("market", started.getData().getScheme());
            assertEquals("com.android.vending", started.getPackage());

            // Tapping the row's image closes it, and a tail row is then in the list.
            recommend.image.performClick();
            waitUntil(() -> !listHas(MyAppListData::isRecommend));
            assertTrue(listHas(MyAppListData::isTail));
        } finally {
            CommonSdkInitializer.getInstance().setIntValue(debugKey, -1);
        }
    }
}
