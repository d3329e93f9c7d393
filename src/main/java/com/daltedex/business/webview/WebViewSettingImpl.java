package com.daltedex.business.webview;

import com.daltedex.tpwebcomponent.WebComponentManager;

/**
 * The web component's settings for the page at one url.
 */
public class WebViewSettingImpl implements WebComponentManager.IWebViewSetting {
    private final String mUrl;

    public WebViewSettingImpl(String url) {
        mUrl = url;
    }
}
