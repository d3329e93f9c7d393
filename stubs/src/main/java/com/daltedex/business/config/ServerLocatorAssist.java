// Stand-in for the maker's base SDK (com.daltedex.business.config.ServerLocatorAssist): what the server
// locator is initialised with; the server address comes from the SDK's HTTP base-URL setting.
package com.daltedex.business.config;

import com.daltedex.business.net.okhttp.HttpClient;

public class ServerLocatorAssist {
    /** The configured server's host and port, or null when no base URL is set. */
    public String getServerAddress() {
        okhttp3.HttpUrl url = HttpClient.getInstance().getBaseUrl();
        return url == null ? null : url.host() + ":" + url.port();
    }
}
