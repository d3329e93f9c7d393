package com.evrelia.common.ads

import com.daltedex.business.bbase
import com.mobutils.android.mediation.api.LoadMaterialCallBack

object ReportAdHelper {
    private var sReportAdSpace: Int = 0
    private var sAdLoading = false

    // Looked up once from the account's material config, then cached
    private val reportAdSpace: Int
        get() {
            // The id is cached only once it is positive, so a zero or negative davinciId is looked
            // up again on every access. The lookup throws if the config has no entry for this
            // placement.
            if (sReportAdSpace <= 0) {
                val account = bbase.account()
                val adConfig = account.material
                val platform = adConfig.others[AdPlacements.AD_REPORT_POPUP]
                sReportAdSpace = platform.davinciId
            }
            return sReportAdSpace
        }

    fun checkAndLoadAd(){
        if(!bbase.hades().hasCache(reportAdSpace)){
            // Prevents a second request while one is in flight. Both callbacks clear the flag, and
            // so does destroy().
            if(!sAdLoading){
                sAdLoading = true
                bbase.hades().requestMaterialBySourceName(reportAdSpace, object : LoadMaterialCallBack{
                    override fun onFinished() {
                        sAdLoading = false
                    }

                    override fun onFailed() {
                        sAdLoading = false
                    }

                })
            }
        }
    }

    fun showAd(){
        bbase.usage().recordADShouldShow(reportAdSpace)
        val reportPopupMaterial = bbase.hades().fetchPopupMaterial(reportAdSpace)
        // The should-show event is recorded even when nothing is cached; shown is recorded only
        // after the popup is displayed.
        reportPopupMaterial?.let {
            it.showAsPopup()
            bbase.usage().recordADShown(reportAdSpace)
        }
    }

    fun destroy(){
        sAdLoading = false
    }
}
