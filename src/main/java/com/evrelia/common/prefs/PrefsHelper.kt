package com.evrelia.common.prefs

import com.evrelia.common.storage.prefs.PrefsManager

// Gives the app's key-value store through the companion: PrefsHelper.Companion.getInstance().
class PrefsHelper private constructor() {
    companion object {
        fun getInstance(): PrefsManager = PrefsManager.getInstance()
    }
}
