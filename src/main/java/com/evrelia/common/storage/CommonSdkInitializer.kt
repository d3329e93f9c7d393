package com.evrelia.common.storage

import com.evrelia.common.storage.prefs.PrefsManager

// The key-value store as PreferencesHelper reaches it.
object CommonSdkInitializer {
    @JvmStatic
    fun getKV(): PrefsManager = PrefsManager.getInstance()
}
