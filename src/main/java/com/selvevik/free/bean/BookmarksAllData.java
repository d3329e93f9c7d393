package com.selvevik.free.bean;

/**
 * A bookmark as the bookmark list shows it: the site's icon and name.
 */
public class BookmarksAllData {
    private final String iconUrl;
    private final String appName;

    public BookmarksAllData(String iconUrl, String appName) {
        this.iconUrl = iconUrl;
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }
}
