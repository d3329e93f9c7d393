package com.evrelia.common.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import com.daltedex.business.bbase
import com.evrelia.common.AppConfig

/**
 * The app's one key-value store: a SharedPreferences file, the same file the base SDK's
 * SharePreUtils keeps. The other preference helpers (CommonSdkInitializer in its packages,
 * PrefsHelper) hand their calls on to this one.
 */
class PrefsManager private constructor() {

    private val prefs: SharedPreferences
        get() = (appContext ?: bbase.app()).getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    // A null value removes the entry, so the next read gives the default again.
    fun putLong(key: String, value: Long?) {
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putLong(key, value).apply()
    }

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun put(key: String, value: Long) = putLong(key, value)

    companion object {
        private val instance = PrefsManager()
        private var appContext: Context? = null
        private var fileName = AppConfig.PREFS_NAME

        @JvmStatic
        fun getInstance(): PrefsManager = instance

        // Called once at start-up; until then the application set in bbase and the default file
        // name are used.
        fun init(context: Context, name: String) {
            appContext = context.applicationContext
            fileName = name
        }
    }
}
