/*
 * Exercises the ad requester against a mock server. request sends JSON with ad unit, app id and
 * request id to /adx/request/v2. The outcome comes back through the listener on the main looper,
 * either as a parsed AdResponse or as the AdError of the exception. Each case asserts that exactly
 * one outcome arrives, so a failure must not also report success or a second error. The file-based
 * variant reads its answer from a file URL and makes no network call.
 */
package com.garsalix.sdk.mobileads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.response.AdResponse;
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
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpAdRequesterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Collects both kinds of outcome in arrival order; the failure loop clears it before each
     * request.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url("/").toString());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    private HttpAdRequester requester(HttpAdRequester r) {
        r.setListener(new AdRequester.Listener() {
            @Override
            public void onAdRequestResponse(AdResponse response) {
                outcomes.add(response);
            }

            @Override
            public void onAdRequestError(AdException e) {
                outcomes.add(e.getAdError());
            }
        });
        return r;
    }

    /** Runs the main looper until an outcome arrives, then a little more to catch a second one. */
    private Object awaitOutcome() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, since the response comes in on
        // another thread and is handed to the main looper.
        for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 50 ms and idle give a late second callback time to land, so the size check
        // catches a duplicate.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outcomes.size());
        return outcomes.get(0);
    }

    @Test
    public void requestPostsParamsAndDeliversParsedResponse() throws Exception {
        // Code 0 with a data object is success; the reqId checked below is not in the body, so it
        // comes from the request's own id.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"ads\":[]}}"));
        requester(new HttpAdRequester(ctx)).request("unit1", "app1", "req1", "adm1");

        AdResponse res = (AdResponse) awaitOutcome();
        assertEquals(0, res.code);
        assertEquals("req1", res.reqId);
        assertTrue(res.data.getAsJsonObject().has("ads"));
        RecordedRequest req = server.takeRequest();
        assertEquals("/adx/request/v2", req.getPath());
        JsonObject body = new JsonParser().parse(req.getBody().readUtf8()).getAsJsonObject();
        assertEquals("unit1", body.get("ad_unit").getAsString());
        assertEquals("app1", body.get("app_id").getAsString());
        assertEquals("req1", body.get("req_id").getAsString());
    }

    @Test
    public void failuresGiveTheirErrorOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1005}"));
        server.enqueue(new MockResponse().setBody("{\"code\":77}"));
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.enqueue(new MockResponse().setBody("not json"));
        // The expected errors pair with the queued replies in order: code 1005 gives a parse
        // error, code 77 gives not ok, an empty body and HTTP 500 give not ok, and text that is
        // not JSON gives a parse error.
        AdError[] expected = {AdError.ERROR_PARSE_ERROR, AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK,
                AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK, AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK,
                AdError.ERROR_PARSE_ERROR};
        for (AdError error : expected) {
            outcomes.clear();
            // Uses a new requester for each reply, and each one takes the next queued response.
            requester(new HttpAdRequester(ctx)).request("unit", "app", "req", null);
            assertEquals(error, awaitOutcome());
        }
    }

    @Test
    public void refusedConnectionIsNetworkError() throws Exception {
        // Shutting the server down before the request makes the connection fail, which must
        // surface as a network error.
        server.shutdown();
        requester(new HttpAdRequester(ctx)).request("unit", "app", "req", null);
        assertEquals(AdError.ERROR_NETWORK_ERROR, awaitOutcome());
    }

    @Test
    public void slowServerTimesOutOnce() throws Exception {
        // NO_RESPONSE keeps the connection open without ever replying.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        HttpAdRequester r = requester(new HttpAdRequester(ctx));
        r.request("unit", "app", "req", null);
        server.takeRequest(5, TimeUnit.SECONDS);
        // Thirty seconds of fake main-looper time passes the requester's timeout, and the awaited
        // outcome must be that timeout alone.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(AdError.ERROR_NETWORK_TIMEOUT, awaitOutcome());
    }

    @Test
    public void fileRequesterReadsAnswerFromFile() throws Exception {
        File f = new File(ctx.getFilesDir(), "answer.json");
        try (FileWriter w = new FileWriter(f)) {
            w.write("{\"code\":0,\"msg\":\"from file\"}");
        }
        // For this requester, the app id argument carries the file URL to read.
        requester(new FileAdRequester(ctx)).request("unit", "file://" + f.getPath(), "req", null);
        assertEquals("from file", ((AdResponse) awaitOutcome()).msg);
        // A request count of zero shows the file requester never touched the network.
        assertEquals(0, server.getRequestCount());
    }
}
