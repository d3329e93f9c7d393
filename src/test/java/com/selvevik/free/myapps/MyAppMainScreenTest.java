/*
 * Checks that the My Apps list on the main activity drops an uninstalled app after the activity is
 * stopped and resumed. Setup resets shared state and clears two singletons through reflection. It
 * also serves the shared config from a mock web server and installs two apps. Teardown destroys
 * the activity, clears the HTTP base URL and shuts the server down. The test reads rows from the
 * activity's MyAppViewModel and waits on real time, because the main looper is idled without
 * advancing the clock.
 */
package com.selvevik.free.myapps;

import static com.selvevik.free.myapps.MyAppsTestSupport.CONFIG;
import static com.selvevik.free.myapps.MyAppsTestSupport.install;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.bean.MyAppListData;
import com.selvevik.free.notifi.NotifyManager;
import com.selvevik.free.notifi.NotifyReceiver;
import com.selvevik.free.viewmodel.MyAppViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * My Apps on the main screen: an uninstalled app leaves the list when the screen comes back. Real
 * graphics, since the screen's rotated pages are redrawn as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAppMainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        MyAppsTestSupport.reset();
        for (Class<?> singleton : new Class<?>[] {PrivacyPolicyHelper.class, NotifyManager.class}) {
            // The two classes keep their instance in fields of different names, so the name is
            // chosen per class. Setting a static field with a null target clears it for the next
            // run.
            Field field = singleton.getDeclaredField(singleton == NotifyManager.class ? "instance" : "sInst");
            field.setAccessible(true);
            field.set(null, null);
        }
        MyAppsTestSupport.serveConfig(server, CONFIG);
        install("com.example.chat", "Chat", false);
        install("com.example.talk", "Talk", false);
    }

    @After
    public void tearDown() throws Exception {
        // controller is assigned by the test, so teardown relies on the test having built the
        // activity.
        controller.pause().stop().destroy();
        bbase.http().setBaseUrl(null);
        server.shutdown();
        MyAppsTestSupport.reset();
    }

    private boolean listed(MyAppViewModel viewModel, String packageName) {
        List<MyAppListData> rows = viewModel.getAppList().getValue();
        // A null list, before the first load, counts as not listed.
        return rows != null && rows.stream().anyMatch(row -> packageName.equals(row.getPackageName()));
    }

    /** Lets posted and background work land without moving the clock (the main screen animates). */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Allows up to 10 seconds of real time. It idles the main looper and sleeps 10 ms between
        // checks so background work can post its results, and the final assertion fails if the
        // condition still does not hold.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    @Test
    public void removedAppLeavesMyAppsWhenTheMainScreenResumes() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // ViewModelProviders.of on the activity returns the instance the main screen uses, so its
        // list reflects what the screen shows.
        MyAppViewModel viewModel = ViewModelProviders.of(controller.get()).get(MyAppViewModel.class);
        waitUntil(() -> listed(viewModel, "com.example.chat") && listed(viewModel, "com.example.talk"));

        controller.pause().stop();
        // While the activity is stopped, the package is removed from the package manager and the
        // removal broadcast is handed straight to the receiver.
        shadowOf(app.getPackageManager()).removePackage("com.example.chat");
        new NotifyReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        controller.restart().resume();

        // Talk must remain, so the list is reloaded rather than emptied.
        waitUntil(() -> !listed(viewModel, "com.example.chat") && listed(viewModel, "com.example.talk"));
    }
}
