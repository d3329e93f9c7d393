/*
 * Each call looks the file up again through SdkInitializer's context, so it reads the
 * application's base context before init and the initialized one after.
 */
package com.daltedex.feature.luckywheel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.feature.luckywheel.SdkInitializer;

/**
 * The wheel's SharedPreferences file.
 */
public class PreferenceStore {

    private static final String FILE_NAME = "lucky_wheel";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkInitializer.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it in the same process sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
