/*
 * Holds one lazily read remote flag that a debug index from ABTest can override. An index of 0
 * forces false, 1 forces true, and any other value, including the default -1, returns the remote
 * value.
 */
package com.selvevik.free.mgr

import android.util.Log
import com.daltedex.business.bbase

class Experiment {

    enum class State {
        LAUNCHED
    }

    private val enableRecommendSocialApp by lazy {
        bbase.ezalter().triggerDiversion("DIV_ENABLE_RECOMMEND_SOCIAL_APP")
        bbase.ezalter().getParamBoolValue("enable_recommend_social_app", false)
    }

    fun isEnableRecommendSocialApp(): Boolean {
        val debugIndex = ABTest.getDebugIndex(ABTest.PARAM_ENABLE_RECOMMEND_SOCIAL_APP)
        // Interpolating the lazy property here evaluates it on the first call to this method, even
        // when the debug index decides the result.
        Log.d(ABTest.TAG, "isEnableRecommendSocialApp, enableRecommendSocialApp=$enableRecommendSocialApp, debugIndex=$debugIndex")
        return when (debugIndex) {
            0 -> false
            1 -> true
            else -> enableRecommendSocialApp
        }
    }
}
