// Stand-in for the maker's base SDK (com.daltedex.business): the app's configuration interface,
// implemented by the application class.
package com.daltedex.business.config;

public interface IBConfig {
    /** The app's build time, shown in feedback mails; empty unless the app gives one. */
    default String targetAppBuildTime() {
        return "";
    }
}
