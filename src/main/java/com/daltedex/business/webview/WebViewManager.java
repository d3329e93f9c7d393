/*
 * Contract for opening URLs in a custom tab or a plain WebView, configuring the tab builder,
 * fallback and web view setting used for that, and attaching the JS bridges to a given WebView.
 */
package com.daltedex.business.webview;

import android.support.customtabs.CustomTabsIntent;
import android.webkit.WebView;

import com.daltedex.tpwebcomponent.WebComponentManager;
import com.daltedex.tpwebcomponent.customtabhelper.CustomTabActivityHelper;

public interface WebViewManager {

    void doTest();

    void init();

    void destroy();

    void open(String url);

    CustomTabsIntent.Builder getTabBuilder();

    void openUseDefaultWebView(String url);

    void setTabBuilder(CustomTabsIntent.Builder builder);

    void setCustomTabFallback(CustomTabActivityHelper.Fallback fallback);

    void setIWebViewSetting(WebComponentManager.IWebViewSetting webViewSetting);

    /**
     * 向该webview中加入默认的BBaseJsInterface
     * @param webView
     */
    void addBBaseJsInterface(WebView webView);

    /**
     * Returns the attached bridge so the caller can give it an activity through setActivity.
     */
    BBaseJsMaterial addBBaseMaterial(WebView webView);
}
