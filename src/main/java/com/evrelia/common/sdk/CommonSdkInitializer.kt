package com.evrelia.common.sdk

import android.content.Context
import com.evrelia.common.storage.prefs.PrefsManager

/**
 * Sets up the common layer at application start: the preference store's file.
 */
class CommonSdkInitializer private constructor() {

    class Config(val prefsName: String)

    fun init(context: Context, config: Config) {
        PrefsManager.init(context, config.prefsName)
    }

    companion object {
        private val instance = CommonSdkInitializer()

        @JvmStatic
        fun getInstance(): CommonSdkInitializer = instance
    }
}
