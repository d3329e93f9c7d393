package com.selvevik.free.db.entity;

import android.support.annotation.NonNull;

/**
 * The My App row under the name My App's list builds it with; it is stored in MY_APP_DB_DATA.
 */
public class DeleteAppData2 extends MyAppDbData {
    public DeleteAppData2(long lastOpenTime, int openTimes, @NonNull String appName, @NonNull String pckName) {
        super(lastOpenTime, openTimes, appName, pckName);
    }
}
