package com.evrelia.common.config

import com.evrelia.common.storage.prefs.PrefsManager

// Gives the app's key-value store through the shared instance: CommonSdkInitializer.sdk.getPreferences().
class CommonSdkInitializer private constructor() {

    fun getPreferences(): PrefsManager = PrefsManager.getInstance()

    companion object {
        @JvmField
        val sdk = CommonSdkInitializer()
    }
}
