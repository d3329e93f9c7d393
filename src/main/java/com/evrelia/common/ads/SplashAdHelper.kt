/*
 * Loads and shows an entry popup ad, capped at a number of shows per calendar day that are stored
 * in CommonSdkInitializer's key-value storage. checkAndLoadEnterAd does nothing on first launch or
 * once today's cap is reached. Otherwise it asks hades whether loading is allowed, then takes a
 * cached popup or requests one, and hands the result to the listener. showAds only works after
 * such a load has set splashPopupMaterial; it wires the click and close callbacks, shows the popup
 * and updates the daily counter. The placement id is cached in the companion, so every instance
 * shares it.
 */
package com.evrelia.common.ads

import android.text.format.DateUtils
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.mobutils.android.mediation.api.IPopupMaterial
import com.mobutils.android.mediation.api.LoadMaterialCallBack
import com.mobutils.android.mediation.api.OnMaterialClickListener
import com.mobutils.android.mediation.api.OnMaterialCloseListener
import com.evrelia.common.helper.AppLaunchHelper
import com.evrelia.common.helper.CommonSdkInitializer
import com.evrelia.common.utils.TimeUtils

class SplashAdHelper {

    interface IAdShowListener{
        fun onAdsClick()
        fun onAdsShow()
        fun onAdsClose()
    }

    interface IAdLoadListener{
        fun onAdsLoaded(interstitialAds: IPopupMaterial?, adSource : Int)
    }

    val TAG = "vz-t"

    /**
     * Stays null until a fetch in checkAndLoadEnterAd returns a material; showAds reads it.
     */
    private var splashPopupMaterial: IPopupMaterial? = null

    companion object {
        /**
         * Zero or negative means the id has not been resolved yet.
         */
        private var sSplashAdSpace: Int = 0

        private val AD_ENTER_COUNT = AdPlacements.AD_ENTER_SHOW_COUNT
        private val AD_ENTER_LAST_SHOW_TIME = AdPlacements.AD_ENTER_SHOW_TIME

        /**
         * The stored count only limits shows on the same day as the last show. With the default
         * time of 0, or a last show yesterday, this returns true whatever the count is; with a
         * show earlier today and a count equal to AD_ENTER_MAX_COUNT, it returns false.
         */
        fun canShow(): Boolean {
            val showCount = CommonSdkInitializer.getInstance().getInt(AdPlacements.AD_ENTER_SHOW_COUNT, 0)
            val showTime = CommonSdkInitializer.getInstance().getLong(AdPlacements.AD_ENTER_SHOW_TIME, 0L)
            bbase.log(AdPlacements.TAG, "** [ad_enter] current show count : $showCount last show time ${TimeUtils.getFormatLogString(showTime)}")
            return if (DateUtils.isToday(showTime)) {
                showCount < AdPlacements.AD_ENTER_MAX_COUNT
            } else {
                true
            }
        }

        /**
         * A show on the same day increments the count, for example from 2 to 3; the first show on
         * a new day resets it to 1. Both branches refresh the stored time to now.
         */
        fun onShowed() {
            var currentCount = CommonSdkInitializer.getInstance().getInt(AD_ENTER_COUNT, 0)
            val lastShowTime = CommonSdkInitializer.getInstance().getLong(AD_ENTER_LAST_SHOW_TIME, 0L)
            if (DateUtils.isToday(lastShowTime)) {
                CommonSdkInitializer.getInstance().putInt(AD_ENTER_COUNT, ++currentCount)
                CommonSdkInitializer.getInstance().putLong(AD_ENTER_LAST_SHOW_TIME, System.currentTimeMillis())
            } else {
                CommonSdkInitializer.getInstance().putInt(AD_ENTER_COUNT, 1)
                CommonSdkInitializer.getInstance().putLong(AD_ENTER_LAST_SHOW_TIME, System.currentTimeMillis())
            }
        }
    }

    /**
     * A non-positive davinciId is not cached, so the config is read again on every call.
     */
    private fun getSplashAdSpace(): Int {
        if (sSplashAdSpace <= 0) {
            val account = bbase.account()
            val adConfig = account.material
            val splashPlatform = adConfig.others[AdPlacements.AD_ENTER]
            sSplashAdSpace = splashPlatform.davinciId
        }
        return sSplashAdSpace
    }

    /**
     * Only the success paths reach the listener; errors, token failures and failed requests are
     * just logged, so the caller gets no callback in those cases.
     */
    fun checkAndLoadEnterAd(listener: IAdLoadListener?){
        if(AppLaunchHelper.isFirstLaunch()){
            bbase.log(TAG, "checkAndLoadEnterAd0 firstLaunch")
        }else{
            if(!canShow()){
                bbase.log(TAG, "checkAndLoadEnterAd1 canShow false")
            }else{
                val adSource = getSplashAdSpace()
                // The page view is recorded before hades decides whether loading may happen.
                bbase.usage().recordADFeaturePv(adSource)

                bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
                    override fun OnError() {
                        bbase.log(TAG, "OnError")
                    }

                    override fun OnTokenFail() {
                        bbase.log(TAG, "OnTokenFail")
                    }

                    override fun OnSuccess() {
                        bbase.usage().recordADShouldShow(adSource)
                        // A cached popup is handed over at once, without a network request.
                        splashPopupMaterial = bbase.hades().fetchPopupMaterial(adSource)
                        if (splashPopupMaterial != null) {
                            bbase.log(TAG, "** show cached" )
                            listener?.onAdsLoaded(splashPopupMaterial, adSource)
                        } else {
                            // On completion the popup is fetched again from the cache that the
                            // request has filled.
                            bbase.hades().requestMaterialBySourceName(adSource, object : LoadMaterialCallBack {
                                override fun onFailed() {
                                    bbase.log(TAG, "onFailed")
                                }

                                override fun onFinished() {
                                    bbase.log(TAG, "** show request" )
                                    splashPopupMaterial = bbase.hades().fetchPopupMaterial(adSource)
                                    if (splashPopupMaterial != null) {
                                        listener?.onAdsLoaded(splashPopupMaterial, adSource)
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns false when nothing was loaded or the placement id is non-positive, and true once the
     * popup has been shown.
     */
    fun showAds(listener: IAdShowListener?):Boolean {
        splashPopupMaterial?.run{
            val adSource = getSplashAdSpace()
            if (adSource <= 0) {
                return false
            }

            bbase.usage().recordADShown(adSource)
            // onAdsShow fires before showAsPopup is called.
            listener?.onAdsShow()
            splashPopupMaterial!!.setOnMaterialClickListener(object : OnMaterialClickListener {
                override fun onMaterialClick() {
                    listener?.onAdsClick()
                    bbase.usage().recordADClick(adSource)
                }
            })
            splashPopupMaterial!!.setOnMaterialCloseListener(object : OnMaterialCloseListener {
                override fun onMaterialClose() {
                    listener?.onAdsClose()
                    bbase.usage().recordADClose(adSource)
                    // Closing releases the material through hades; the field keeps the reference.
                    bbase.hades().destroy(splashPopupMaterial)
                }
            })
            splashPopupMaterial!!.showAsPopup()

            // Updating the counter here makes the next canShow call see this show.
            onShowed()
            return true
        }
        return false
    }

    /**
     * Uses the same daily counting as the companion's onShowed, and showAds calls this instance
     * method.
     */
    private fun onShowed() {
        var currentCount = CommonSdkInitializer.getInstance().getInt(AD_ENTER_COUNT, 0)
        val lastShowTime = CommonSdkInitializer.getInstance().getLong(AD_ENTER_LAST_SHOW_TIME, 0L)
        if (DateUtils.isToday(lastShowTime)) {
            CommonSdkInitializer.getInstance().putInt(AD_ENTER_COUNT, ++currentCount)
            CommonSdkInitializer.getInstance().putLong(AD_ENTER_LAST_SHOW_TIME, System.currentTimeMillis())
        } else {
            CommonSdkInitializer.getInstance().putInt(AD_ENTER_COUNT, 1)
            CommonSdkInitializer.getInstance().putLong(AD_ENTER_LAST_SHOW_TIME, System.currentTimeMillis())
        }
    }
}
