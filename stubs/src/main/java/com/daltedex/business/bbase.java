// Stand-in for the maker's base SDK facade (com.daltedex.business.bbase): the application set at start-up.
package com.daltedex.business;

import android.app.Application;

import com.daltedex.business.config.IBConfig;

public class bbase {
    private static Application sApp;
    private static IBConfig sConfig;

    public static Application app() {
        return sApp;
    }

    public static class Ext {
        public static void initBBaseApp(Application app, IBConfig config) {
            sApp = app;
            sConfig = config;
        }
    }
}
