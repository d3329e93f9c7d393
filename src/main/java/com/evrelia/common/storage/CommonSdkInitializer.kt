package com.evrelia.common.storage

import com.evrelia.common.storage.prefs.PrefsManager

// Gives the app's key-value store through getKV().
object CommonSdkInitializer {
    @JvmStatic
    fun getKV(): PrefsManager = PrefsManager.getInstance()
}
