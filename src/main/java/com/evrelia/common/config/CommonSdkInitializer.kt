package com.evrelia.common.config

import com.evrelia.common.storage.prefs.PrefsManager

// The key-value store as MemoryUtil reaches it: CommonSdkInitializer.sdk.getPreferences().
class CommonSdkInitializer private constructor() {

    fun getPreferences(): PrefsManager = PrefsManager.getInstance()

    companion object {
        @JvmField
        val sdk = CommonSdkInitializer()
    }
}
