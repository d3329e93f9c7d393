package com.selvevik.free.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;
import com.evrelia.common.UsageEvents;
import com.evrelia.common.launch.LaunchState;
import com.evrelia.common.storage.prefs.PrefsManager;
import com.selvevik.free.MessengerApp;
import com.selvevik.free.db.AppDatabaseSingleton;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.daogenerate.DeleteAppDataDao;
import com.selvevik.free.db.entity.DeleteAppData;
import com.selvevik.free.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

/** The application as the manifest declares it: the base SDK, preferences and database it sets up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    @After
    public void resetDatabase() throws Exception {
        // The database is a process-wide singleton; this test opens it for its own application.
        AppDatabaseSingleton.drop();
    }

    @Test
    public void applicationFromManifestSetsUpBaseSdkPreferencesAndDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MessengerApp);
        assertSame(app, bbase.app());
        assertSame(app, bbase.ibc());

        // First launch until the main screen clears it, then remembered.
        assertTrue(LaunchState.INSTANCE.isFirstLaunch());
        LaunchState.INSTANCE.setFirstLaunch(false);
        assertFalse(PreferencesHelper.Companion.getInstance().isFirstLaunch());

        // The daily usage record keeps its date in the base SDK's store, which is the app's store too.
        UsageEvents.INSTANCE.recordDailyOnce("TEST_DAILY");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, SharePreUtils.getInstance().getString("TEST_DAILY", null));
        assertEquals(today, PrefsManager.getInstance().getString("TEST_DAILY", null));

        final DeleteAppDataDao dao = AppDatabase.Companion.getInstance().deleteAppDataDao();
        DeleteAppData read = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertDeleteAppData(new DeleteAppData("com.example.chat", "Chat"));
            return dao.getDeleteAppDbDataByPckName("com.example.chat");
        }).get();
        assertEquals("Chat", read.getAppName());
        assertTrue(app.getDatabasePath("messenger-free-db").exists());
        assertEquals(today, app.getSharedPreferences("bbase_prefs", Context.MODE_PRIVATE).getString("TEST_DAILY", null));
    }
}
