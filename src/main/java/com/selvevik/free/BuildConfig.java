package com.selvevik.free;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fast.messages.social.messenger.free";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 171;
    public static final String VERSION_NAME = "1.7.1";
    public static final String BUILD_TIME = "20190712003145";
}
