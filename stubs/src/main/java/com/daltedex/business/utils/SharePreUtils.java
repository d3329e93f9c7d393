// Stand-in for the maker's base SDK (com.daltedex.business.utils.SharePreUtils): the SDK's preference store,
// over the application's SharedPreferences.
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

public class SharePreUtils {
    private static final String NAME = "bbase_prefs";
    private static final SharePreUtils INSTANCE = new SharePreUtils();

    public static SharePreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
