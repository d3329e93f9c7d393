/*
 * Stores a rate guide show time of 2 whenever any rating option is clicked, whatever its index.
 */
package com.selvevik.free.utils

import com.daltedex.business.func.rate.RateManger

object RateClickListener : RateManger.onRateClickListener {
    override fun onRateClick(index: Int) {
        PreferencesHelper.getInstance().setRateGuideShowTime(2)
    }
}
