// Stand-in for the maker's server locating (com.daltedex.tark.serverlocating.ServerLocator): answers the server
// address its assist gives; it must be initialised first.
package com.daltedex.tark.serverlocating;

import com.daltedex.business.config.ServerLocatorAssist;

public class ServerLocator {
    private static volatile ServerLocatorAssist sAssist;

    public static void initialize(ServerLocatorAssist assist) {
        sAssist = assist;
    }

    /** Throws IllegalStateException before initialize, or when no server address is set. */
    public static String getServerAddress() {
        ServerLocatorAssist assist = sAssist;
        if (assist == null) {
            throw new IllegalStateException("ServerLocator not initialized");
        }
        String address = assist.getServerAddress();
        if (address == null) {
            throw new IllegalStateException("no server address set");
        }
        return address;
    }
}
