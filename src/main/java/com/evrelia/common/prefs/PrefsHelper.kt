package com.evrelia.common.prefs

import com.evrelia.common.storage.prefs.PrefsManager

// The key-value store as FeedsPrefs reaches it: PrefsHelper.Companion.getInstance().
class PrefsHelper private constructor() {
    companion object {
        fun getInstance(): PrefsManager = PrefsManager.getInstance()
    }
}
