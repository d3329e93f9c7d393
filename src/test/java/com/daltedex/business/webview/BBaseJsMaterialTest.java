/*
 * Drives the page-facing JavaScript bridge of the base SDK under Robolectric: a WebView gets the
 * bridge object, registered as "BBaseMaterial", and its methods are called as page script would
 * call them. Each test first initialises the base app and registers the web view manager, in that
 * order, before asking for the manager. Other checks cover opening a link with no custom-tab
 * browser and turning the page's JSON into usage parameters.
 */
package com.daltedex.business.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BBaseJsMaterialTest {

    @Test
    public void pageScriptCallsReachMediationAndTakeTheNoAdPath() {
        Application app = RuntimeEnvironment.getApplication();
        bbase.Ext.initBBaseApp(app, null);
        WebViewManagerImpl.registerInstance();
        WebView webView = new WebView(app);
        bbase.Ext.getWebViewManager().addBBaseMaterial(webView);
        // The object is fetched from the shadow by the name the page script uses, so the cast
        // fails if the manager registered anything else.
        BBaseJsMaterial page = (BBaseJsMaterial) shadowOf(webView).getJavascriptInterface("BBaseMaterial");

        page.createPopupSource(5);
        page.createIncentiveSource(6);
        page.requestMaterial(5);
        assertFalse(page.hasCache(5));
        assertTrue(page.isFunctionEnabled(5, true));
        page.recordADShouldShow(5, "{\"from\":\"page\"}");
        page.showPopup(5);
        page.showIncentive(6);
        // Runs the main-looper tasks posted by the show calls, so any callback would have reached
        // the WebView before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No fill: neither JsInterstitialHandler nor JsRewardHandler is called back.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void openWithNoCustomTabsBrowserFallsBackToTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        bbase.Ext.initBBaseApp(app, null);
        WebViewManagerImpl.registerInstance();
        bbase.Ext.getWebViewManager().open("https://example.org/page");
        // Robolectric records started activities instead of launching them; the next one here is
        // the fallback view intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/page", started.getDataString());
    }

    @Test
    public void usageParamsFromPageJson() {
        assertEquals(Collections.singletonMap("from", "page"),
                BBaseJsInterface.parseJsonToUsageMap("{\"from\":\"page\"}"));
        // Input that is not JSON, and null, both give an empty map instead of an exception.
        assertTrue(BBaseJsInterface.parseJsonToUsageMap("not json").isEmpty());
        assertTrue(BBaseJsInterface.parseJsonToUsageMap(null).isEmpty());
    }
}
