/*
 * Tests the add-apps activity: the apps it offers, saving ticked apps to the database, and
 * searching by name. Setup serves the shared config, installs three non-system apps and two system
 * apps, and stores Known in the My App table. openAddApps builds the activity, waits until its
 * list has rows and lays the list out. titles and row read the NormalSearchData kept in each row
 * view's tag. Teardown destroys the activity and resets shared state, and database reads and
 * writes are wrapped in db.
 */
package com.selvevik.free.myapps;

import static com.selvevik.free.myapps.MyAppsTestSupport.CONFIG;
import static com.selvevik.free.myapps.MyAppsTestSupport.db;
import static com.selvevik.free.myapps.MyAppsTestSupport.install;
import static com.selvevik.free.myapps.MyAppsTestSupport.layout;
import static com.selvevik.free.myapps.MyAppsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.MyAppSearchActivity;
import com.selvevik.free.bean.MyAppListData;
import com.selvevik.free.bean.NormalSearchData;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.entity.MyAppDbData;
import com.selvevik.free.fragment.MyAppFragment;
import com.selvevik.free.utils.ResultCodes;
import com.selvevik.free.viewmodel.MyAppViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** The add-apps page: which apps it offers, ticking and saving them, and the search by name. */
@RunWith(RobolectricTestRunner.class)
public class MyAppSearchTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MyAppSearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        MyAppsTestSupport.reset();
        MyAppsTestSupport.serveConfig(server, CONFIG);
        install("com.example.notes", "Notes", false);
        install("com.example.paint", "Paint", false);
        install("com.example.mail", "Mail", true);
        install("com.example.clock", "Clock", true);
        install("com.example.known", "Known", false);
        db(() -> {
            // Known is installed and stored here, and the offered list below leaves it out.
            AppDatabase.Companion.getInstance().myAppDbDataDao().insertMyAppDbData(new MyAppDbData(0, 0, "Known", "com.example.known"));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        bbase.http().setBaseUrl(null);
        server.shutdown();
        MyAppsTestSupport.reset();
    }

    private MyAppSearchActivity openAddApps() throws Exception {
        controller = Robolectric.buildActivity(MyAppSearchActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.normal_rv);
        // The list fills after setup returns, so the wait is for a non-empty adapter. Child views
        // are read afterwards, so the list is laid out first.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        return controller.get();
    }

    /**
     * Only rows currently attached as children are read, and the titles are sorted so the check
     * does not depend on display order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((NormalSearchData) list.getChildAt(i).getTag()).getTitle());
        }
        titles.sort(null);
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((NormalSearchData) list.getChildAt(i).getTag()).getTitle())) {
                return list.getChildAt(i);
            }
        }
        // When no attached row has the title, the AssertionError names it, so a missing row fails
        // the test with that message.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void tickedAppsAreSavedAndShownInMyApps() throws Exception {
        MyAppSearchActivity activity = openAddApps();
        RecyclerView list = activity.findViewById(R.id.normal_rv);
        // User apps not yet in My App, and system apps only when the config lists them.
        assertEquals(Arrays.asList("Mail", "Notes", "Paint"), titles(list));

        // The click ticks the row's data, and the content layout then holds one child for the
        // single ticked app.
        row(list, "Notes").performClick();
        NormalSearchData notes = (NormalSearchData) row(list, "Notes").getTag();
        assertTrue(notes.getChecked().get());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.content_ll)).getChildCount());

        // Finishing is awaited before the result code and the database are read.
        activity.findViewById(R.id.done).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(ResultCodes.resultAddApp, shadowOf(activity).getResultCode());
        assertEquals("Notes", db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao().getMyAppDbDataByPckName("com.example.notes")).getAppName());
        // Paint was offered but not ticked, so it must not be stored.
        assertNull(db(() -> AppDatabase.Companion.getInstance().myAppDbDataDao().getMyAppDbDataByPckName("com.example.paint")));

        // My App now lists it.
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A bare FragmentActivity hosting a new MyAppFragment reads the same database, so the
        // saved Notes must show up in its view model's list.
        main.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyAppFragment.Companion.getInstance()).commitNow();
        MyAppViewModel viewModel = ViewModelProviders.of(main.get()).get(MyAppViewModel.class);
        waitUntil(() -> {
            List<MyAppListData> rows = viewModel.getAppList().getValue();
            if (rows == null) {
                return false;
            }
            for (MyAppListData row : rows) {
                if ("com.example.notes".equals(row.getPackageName())) {
                    return true;
                }
            }
            return false;
        });
        main.pause().stop().destroy();
    }

    @Test
    public void searchByNameNarrowsTheListAndTicksThePickedApp() throws Exception {
        MyAppSearchActivity activity = openAddApps();
        // go_search adds a search view with its own action_rv. The wait covers that view being
        // added after the click.
        activity.findViewById(R.id.go_search).performClick();
        waitUntil(() -> activity.findViewById(R.id.action_rv) != null);
        RecyclerView results = activity.findViewById(R.id.action_rv);
        // Before any text is typed, the search offers the same three apps as the main list.
        assertEquals(3, results.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_name)).setText("pAI");
        // The query pAI matches only Paint, so the search ignores case.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        layout(results);
        assertEquals(Arrays.asList("Paint"), titles(results));

        // Picking a result removes the search view, which is why the wait is for action_rv to
        // leave the tree, and it ticks that app in the main list.
        results.getChildAt(0).performClick();
        waitUntil(() -> activity.findViewById(R.id.action_rv) == null);
        RecyclerView list = activity.findViewById(R.id.normal_rv);
        layout(list);
        assertTrue(((NormalSearchData) row(list, "Paint").getTag()).getChecked().get());
        // The content layout again holds one child, for Paint.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.content_ll)).getChildCount());
    }
}
