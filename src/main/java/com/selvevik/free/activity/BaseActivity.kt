package com.selvevik.free.activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.evrelia.common.ads.AdPlacements
import com.mobutils.android.mediation.api.LoadMaterialCallBack
import com.mobutils.android.mediation.api.OnMaterialCloseListener
import com.selvevik.free.utils.MaterialManager

/**
 * Base of the app's pages. On the first resume a page may show the "enter" interstitial (the one
 * the launch preloads), reporting success, failure or close to the hooks below; a page that
 * enables the "exit" material loads it after exitMaterialDelayLoadtime() ms and shows it when the
 * page finishes. With no ad available the fail hook runs and the page goes on.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var enterChecked = false
    private val adHandler = Handler()

    open fun isEnterMaterialEnable(): Boolean = false

    open fun enterMaterialShowSuccess() {}

    open fun enterMaterialShowFail() {}

    open fun enterMaterialClose() {}

    open fun exitMaterial(): AccountConfig.MaterialBean? = null

    open fun exitMaterialDelayLoadtime(): Int = 0

    open fun isExitMaterialEnable(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isExitMaterialEnable()) {
            adHandler.postDelayed({ requestExitMaterial() }, exitMaterialDelayLoadtime().toLong())
        }
    }

    override fun onResume() {
        super.onResume()
        if (!enterChecked) {
            enterChecked = true
            showEnterMaterial()
        }
    }

    fun showEnterMaterial() {
        if (!isEnterMaterialEnable()) {
            return
        }
        val popup = bbase.hades().fetchPopupMaterial(MaterialManager.getInstance().getDavinciIdAt(AdPlacements.AD_ENTER))
        if (popup == null) {
            enterMaterialShowFail()
            return
        }
        popup.setOnMaterialCloseListener(OnMaterialCloseListener { enterMaterialClose() })
        popup.showAsPopup()
        enterMaterialShowSuccess()
    }

    private fun requestExitMaterial() {
        val material = exitMaterial() ?: return
        bbase.hades().requestMaterialBySourceName(material.davinciId, object : LoadMaterialCallBack {
            override fun onFinished() {}

            override fun onFailed() {}
        })
    }

    override fun finish() {
        val material = if (isExitMaterialEnable()) exitMaterial() else null
        if (material != null) {
            bbase.hades().fetchPopupMaterial(material.davinciId)?.showAsPopup()
        }
        super.finish()
    }

    override fun onDestroy() {
        adHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
