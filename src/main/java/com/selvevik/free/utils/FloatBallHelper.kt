/*
 * Decides from a stored launch count and date when to show the floating-window permission screen,
 * through a lazily created shared instance.
 */
package com.selvevik.free.utils

import com.daltedex.business.bbase
import com.edison.floatwindow.permission.FloatPermissionChecker

class FloatBallHelper {

    companion object {

        var cachedInstance: FloatBallHelper? = null

        val instance: FloatBallHelper
            get() {
                if (cachedInstance == null) {
                    cachedInstance = FloatBallHelper()
                }
                return cachedInstance!!
            }
    }

    // Without the float permission: show on the second launch, then on the first launch of each new day.
    fun shouldShowPermissionFrg(): Boolean {
        var shouldShowPermissionFrg = false
        if(!FloatPermissionChecker.getInstance().hasPermission(bbase.app())){
            var launchTimes = PreferencesHelper.getInstance().getLaunchTimes()
            val yesterday = PreferencesHelper.getInstance().getLastFloatSetDate()
            val today = TimeUtil.getSimpleDate()
            // The count is bumped before the checks, so 2 means this is the second call made
            // without the permission.
            launchTimes++
            if(launchTimes == 2){
                shouldShowPermissionFrg = true
            }
            if(launchTimes > 2 && today != yesterday){
                shouldShowPermissionFrg = true
            }
            // Both values are written on every call without the permission, so a later call on the
            // same day sees today == yesterday and returns false.
            PreferencesHelper.getInstance().setLaunchTimes(launchTimes)
            PreferencesHelper.getInstance().setLastFloatSetDate(today)
        }
        return shouldShowPermissionFrg
    }

}
