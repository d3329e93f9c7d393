/*
 * Singleton WebViewManager that registerInstance creates once and registers with bbase.Ext. The
 * constructor calls init to build the default custom tab builder. The setters store a builder,
 * fallback and setting that later open and openUseDefaultWebView calls hand to
 * WebComponentManager. Those two methods use the application context. They swallow
 * UnsupportedOperationException.
 */
package com.daltedex.business.webview;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.tpwebcomponent.WebComponentManager;
import com.daltedex.tpwebcomponent.customtabhelper.CustomTabActivityHelper;

public class WebViewManagerImpl implements WebViewManager {

    /**
     * Assigned only inside registerInstance, under lock.
     */
    private static WebViewManagerImpl sInstance = null;

    private CustomTabsIntent.Builder mBuilder;

    private CustomTabActivityHelper.Fallback mCustomTabFallback;

    private WebComponentManager.IWebViewSetting mIWebViewSetting;

    public static final Object lock = new Object();

    public static void registerInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new WebViewManagerImpl();
                }
            }
        }
        // Runs on every call, so repeated calls register the same instance again.
        bbase.Ext.setWebViewManager(sInstance);
    }

    @Override
    public void doTest() {
    }

    private WebViewManagerImpl() {
        init();
    }

    @Override
    public void init() {
        // init replaces any builder given earlier through setTabBuilder; the default shows the
        // page title, hides the URL bar on scroll and uses colorPrimary for the toolbar.
        mBuilder = new CustomTabsIntent.Builder();
        mBuilder.setShowTitle(true);
        mBuilder.enableUrlBarHiding();
        mBuilder.setToolbarColor(ContextCompat.getColor(bbase.app(), R.color.colorPrimary));
    }

    @Override
    public void destroy() {

    }

    @Override
    public void open(String url) {
        // A setting given through setIWebViewSetting is used; without one, a new one for this url.
        WebComponentManager.IWebViewSetting setting = mIWebViewSetting != null ? mIWebViewSetting : new WebViewSettingImpl(url);
        try {
            // A fresh CustomTabsIntent is built from the current builder on each open, so builder
            // changes apply to later opens; an UnsupportedOperationException is only printed, and
            // the caller gets no failure signal.
            WebComponentManager.getInstance().openCustomTab(bbase.app(), mBuilder.build(), Uri.parse(url), mCustomTabFallback, setting);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CustomTabsIntent.Builder getTabBuilder() {
        return mBuilder;
    }

    @Override
    public void openUseDefaultWebView(String url) {
        // Same setting choice as open: the stored one, or a new WebViewSettingImpl for this url.
        WebComponentManager.IWebViewSetting setting = mIWebViewSetting != null ? mIWebViewSetting : new WebViewSettingImpl(url);
        try {
            WebComponentManager.getInstance().openWebView(bbase.app(), url, setting);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTabBuilder(CustomTabsIntent.Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void setCustomTabFallback(CustomTabActivityHelper.Fallback fallback) {
        this.mCustomTabFallback = fallback;
    }

    @Override
    public void setIWebViewSetting(WebComponentManager.IWebViewSetting iWebViewSetting) {
        this.mIWebViewSetting = iWebViewSetting;
    }

    @Override
    public void addBBaseJsInterface(WebView webView) {
        // A null WebView is ignored; otherwise a new BBaseJsInterface is added under the name
        // "BBaseJsInterface", the name page scripts use to reach it.
        if (webView != null)
            webView.addJavascriptInterface(new BBaseJsInterface(bbase.app()), "BBaseJsInterface");
    }

    @Override
    public BBaseJsMaterial addBBaseMaterial(WebView webView) {
        BBaseJsMaterial bBaseJsMaterial = null;
        // For a null WebView nothing is attached and null is returned, so callers must check it
        // before calling setActivity.
        if (webView != null) {
            bBaseJsMaterial = new BBaseJsMaterial(webView);
            webView.addJavascriptInterface(bBaseJsMaterial, "BBaseMaterial");
        }
        return bBaseJsMaterial;
    }
}
