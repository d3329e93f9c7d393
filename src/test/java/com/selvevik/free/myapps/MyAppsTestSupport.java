package com.selvevik.free.myapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.business.bbase;
import com.selvevik.free.db.AppDatabaseSingleton;
import com.selvevik.free.utils.DataManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Helpers of the My Apps tests: installed apps, the database off the main thread, waiting. */
public final class MyAppsTestSupport {
    static final String CONFIG = "{\"error_code\":0,\"companyList\":["
            + "{\"packageName\":\"com.example.chat\",\"topUpTimes\":5},"
            + "{\"packageName\":\"com.example.talk\",\"topUpTimes\":9},"
            + "{\"packageName\":\"com.example.hidden\",\"topUpTimes\":7}],"
            + "\"apps\":[{\"packageName\":\"com.example.mail\"}]}";

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private MyAppsTestSupport() {
    }

    /** A fresh database and config loader for this test's application (both are process-wide). */
    static void reset() throws Exception {
        AppDatabaseSingleton.drop();
        Field loader = DataManager.class.getDeclaredField("mDataManager");
        loader.setAccessible(true);
        loader.set(null, null);
        if (bbase.app() != RuntimeEnvironment.getApplication()) {
            bbase.Ext.initBBaseApp(RuntimeEnvironment.getApplication(), null);
        }
    }

    /** Installs an app with a launcher activity; system apps carry FLAG_SYSTEM. */
    public static void install(String packageName, String label, boolean system) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Starts the local config server answering every request with the given config, and points the app at it. */
    static void serveConfig(MockWebServer server, final String config) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(config);
            }
        });
        server.start();
        bbase.http().setBaseUrl(server.url("/").toString());
    }

    /** Runs database work off the main thread, as Room requires. */
    public static <T> T db(Callable<T> work) throws Exception {
        return BACKGROUND.submit(work).get(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper while background work lands, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    /** Lays a list out on a phone-sized area so its rows exist as views. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
