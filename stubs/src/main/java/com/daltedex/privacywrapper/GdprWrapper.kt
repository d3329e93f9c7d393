// Stand-in for the consent wrapper (com.daltedex.privacywrapper.GdprWrapper): plain consent with no consent
// server; the custom GDPR flow asks for consent until the user has accepted the privacy policy.
package com.daltedex.privacywrapper

import android.app.Activity
import android.content.Context
import android.util.Log
import com.daltedex.tark.privacy.PrivacyPolicyHelper

class GdprWrapper private constructor(private val context: Context) {

    interface OnCustomGdprListener {
        fun onShowGdpr()
        fun onGdprProcessed()
    }

    companion object {
        private const val TAG = "GdprWrapper"
        private var instance: GdprWrapper? = null

        @Synchronized
        fun getInstance(context: Context): GdprWrapper =
            instance ?: GdprWrapper(context.applicationContext).also { instance = it }
    }

    var settings: ConfigSettings? = null
        private set

    fun init(settings: ConfigSettings) {
        this.settings = settings
    }

    /** Asks for consent (onShowGdpr) until it is given, then reports the flow done (onGdprProcessed). */
    fun tryShowingCustomGdpr(activity: Activity, listener: OnCustomGdprListener) {
        if (PrivacyPolicyHelper.getInst(context).isAccepted) {
            listener.onGdprProcessed()
        } else {
            listener.onShowGdpr()
        }
    }

    fun onLaunchStart() {
        Log.d(TAG, "launch start")
    }

    fun onLaunchDestory() {
        Log.d(TAG, "launch destroy")
    }

    fun onEnterMainActivity() {
        Log.d(TAG, "main entered")
    }
}
