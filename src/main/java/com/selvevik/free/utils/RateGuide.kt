/*
 * Decides when the rate dialog may appear, shows it, and runs a timed check on back presses. The
 * dialog is limited to once per day: showRateDialog stores today's date as the exit guide date,
 * and canShowRateGuide refuses when that date equals today. canShowRateGuide also refuses once
 * showTimes reaches 2 or when bbase.hades().hadesShown() is true.
 */
package com.selvevik.free.utils

import android.app.Activity
import android.content.Context
import com.daltedex.business.bbase
import vip.frendy.khttp.R

class RateGuide {
    private val BACK_PRESSED_INTERVAL = 2000

    private var currentBackPressedTime: Long = 0

    companion object {
        private var instance: RateGuide? = null
        fun getInstance(): RateGuide {
            if (instance == null) {
                instance = RateGuide()
            }
            return instance!!
        }
    }

    fun canShowRateGuide(showTimes: Int): Boolean {
        return (!bbase.hades().hadesShown() && showTimes < 2)
                && PreferencesHelper.getInstance().getExitGuideDate() != TimeUtil.getSimpleDate()
    }

    fun showRateDialog(context: Context) {
        PreferencesHelper.getInstance().setExitGuideDate(TimeUtil.getSimpleDate())
        bbase.rate().setShortTitle(context.getString(R.string.app_name))
        bbase.rate().showRateDialog(context, "feedback@mail.example")
        bbase.rate().setOnRateClickListener(RateClickListener)
    }

    fun onBackPressed(activity: Activity): Boolean {
        var isExit = false
        // Returns true on the first press or when more than 2000 ms have passed since the last
        // recorded press, and then restarts the window. A second press within 2000 ms returns
        // false and leaves the stored time unchanged.
        if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
            currentBackPressedTime = System.currentTimeMillis()
            ToastUtils.showToast(activity,
                    activity.resources.getString(com.fast.messages.social.messenger.free.R.string.exit_app_press_two))
            isExit = true
        }
        return isExit
    }
}
