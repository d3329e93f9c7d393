package com.evrelia.common.ads

/**
 * The daily cap of the enter ad: the count kept by SplashAdHelper.
 */
object EnterAdLimit {
    fun canShowEnterAd(): Boolean = SplashAdHelper.canShow()

    fun onEnterAdShown() = SplashAdHelper.onShowed()
}
