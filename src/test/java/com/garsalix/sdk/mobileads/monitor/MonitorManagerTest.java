/*
 * Checks the install monitor. It keeps one line per recorded request in a file in the app's files
 * directory and sends JSON reports to a mock server at the statistics path. The report types seen
 * are 11 when a record is added, 13 when its package is installed later, and 12 for an installed
 * package found at start. Record lines read "createTime, reqId, package", and expired or
 * unreadable lines are dropped. The server address is passed through a system property that is set
 * before init and cleared after each test.
 */
package com.garsalix.sdk.mobileads.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.garsalix.sdk.mobileads.utils.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {
    private final MockWebServer server = new MockWebServer();
    private Context ctx;
    private File file;

    @Before
    public void setUp() throws Exception {
        // Five empty JSON replies are queued before the server starts, more than either test
        // needs.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // Reports reach the mock server through this property, which is set before MonitorManager
        // starts.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url("/").toString());
        ctx = RuntimeEnvironment.getApplication();
        file = new File(ctx.getFilesDir(), ".adsdk.dsp.app.records.log");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    private JsonObject nextReport() throws InterruptedException {
        // Waits up to five seconds, because reports are sent off the test thread.
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/dsp/statistics?statistic_type=1", req.getPath());
        return new JsonParser().parse(req.getBody().readUtf8()).getAsJsonObject();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A fixed install time lets the report's firstInstallTime be checked as "4242".
        info.firstInstallTime = 4242L;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    @Test
    public void recordedEventIsKeptAndItsInstallReported() throws Exception {
        MonitorManager.init(ctx);
        MonitorManager.recordEvent("req1", "com.example.target");
        JsonObject added = nextReport();
        assertEquals("11", added.get("report_type").getAsString());
        List<String> lines = RecordFile.read(file);
        assertEquals(1, lines.size());
        // The line's leading field is its creation time, which the install report must repeat as
        // create_ts.
        assertTrue(lines.get(0).endsWith(", req1, com.example.target"));

        install("com.example.target");
        // The package-added broadcast names the package in a "package:" URI; idling the main
        // looper delivers it to the receiver.
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.target")));
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject installed = nextReport();
        assertEquals("13", installed.get("report_type").getAsString());
        assertEquals("req1", installed.get("reqid").getAsString());
        assertEquals("com.example.target", installed.get("monitor_bundle").getAsString());
        assertEquals(lines.get(0).split(", ")[0], installed.get("create_ts").getAsString());
        assertEquals("4242", installed.get("firstInstallTime").getAsString());
        // The file is rewritten off the test thread, so a short sleep lets that finish before the
        // file is read.
        Thread.sleep(100);
        assertEquals(Collections.emptyList(), RecordFile.read(file));
    }

    @Test
    public void startReportsInstalledAndDropsExpiredRecords() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.done");
        // Four lines: one created at 1000 ms, long expired; one unparsable; a fresh record whose
        // package is installed; and a fresh record still waiting.
        RecordFile.write(file, Arrays.asList(
                "1000, old, com.example.old",
                "garbage",
                now + ", fresh, com.example.done",
                now + ", wait, com.example.wait"));
        MonitorManager.init(ctx);
        JsonObject report = nextReport();
        assertEquals("12", report.get("report_type").getAsString());
        assertEquals("fresh", report.get("reqid").getAsString());
        Thread.sleep(100);
        // Only the waiting record survives, and the single request shows that the expired and
        // unparsable lines produced no report.
        assertEquals(Collections.singletonList(now + ", wait, com.example.wait"), RecordFile.read(file));
        assertEquals(1, server.getRequestCount());
    }
}
