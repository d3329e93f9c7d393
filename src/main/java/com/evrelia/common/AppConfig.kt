package com.evrelia.common

import com.evrelia.common.sdk.CommonSdkInitializer

object AppConfig {
    // The SharedPreferences file shared by the app's preference helpers and the base SDK's
    // SharePreUtils.
    const val PREFS_NAME = "bbase_prefs"

    @JvmStatic
    fun getSdkConfig(): CommonSdkInitializer.Config = CommonSdkInitializer.Config(PREFS_NAME)
}
