/*
 * One shared instance, reached through getInstance(), hands int reads and writes on to
 * PrefsManager's store; a key that was never written reads as defValue.
 */
package com.evrelia.common.pref

import com.evrelia.common.storage.prefs.PrefsManager

// Reads and writes int values of the app's key-value store.
class CommonSdkInitializer private constructor() {

    fun getIntValue(key: String, defValue: Int): Int = PrefsManager.getInstance().getInt(key, defValue)

    fun setIntValue(key: String, value: Int) = PrefsManager.getInstance().putInt(key, value)

    companion object {
        private val instance = CommonSdkInitializer()

        @JvmStatic
        fun getInstance(): CommonSdkInitializer = instance
    }
}
