package com.evrelia.common.helper

import com.evrelia.common.storage.prefs.PrefsManager

// The key-value store as SplashAdHelper reaches it.
object CommonSdkInitializer {
    @JvmStatic
    fun getInstance(): PrefsManager = PrefsManager.getInstance()
}
