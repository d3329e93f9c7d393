package com.evrelia.common.helper

import com.evrelia.common.storage.prefs.PrefsManager

// Gives the app's key-value store through getInstance().
object CommonSdkInitializer {
    @JvmStatic
    fun getInstance(): PrefsManager = PrefsManager.getInstance()
}
