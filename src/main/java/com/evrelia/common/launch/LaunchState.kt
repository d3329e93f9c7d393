package com.evrelia.common.launch

import com.selvevik.free.utils.PreferencesHelper

/**
 * Whether this is the app's first launch: stored under PreferencesHelper's first-launch entry, so
 * it stays false once cleared.
 */
object LaunchState {
    var isFirstLaunch: Boolean
        get() = PreferencesHelper.getInstance().isFirstLaunch()
        set(value) = PreferencesHelper.getInstance().setFirstLaunch(value)
}
