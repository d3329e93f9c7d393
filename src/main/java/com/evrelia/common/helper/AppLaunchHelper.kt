/*
 * Reports whether this is the app's first launch, as LaunchState holds it.
 */
package com.evrelia.common.helper

import com.evrelia.common.launch.LaunchState

object AppLaunchHelper {
    fun isFirstLaunch(): Boolean = LaunchState.isFirstLaunch
}
