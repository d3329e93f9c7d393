package com.selvevik.free

import com.daltedex.business.webview.WebViewManagerImpl
import com.daltedex.feature.luckywheel.LuckyWheelSdk
import com.daltedex.feature.luckywheel.mediation.MediationConfig
import com.daltedex.feature.luckywheel.settings.SdkListener
import com.evrelia.common.UsageEvents
import com.evrelia.common.bbase.CommonApp
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.activity.MainActivity
import com.selvevik.free.notifi.NotifyManager

/**
 * The application (the manifest's android:name). CommonApp sets up the base SDK, preferences and
 * crash handling in the main process; this starts the app's own parts there.
 */
class MessengerApp : CommonApp() {

    override val idIconLauncher: Int
        get() = R.drawable.ic_launcher

    override fun onInitMainProcess() {
        WebViewManagerImpl.registerInstance()
        LuckyWheelSdk.init(this, LuckyWheelSdk.SdkConfig()
                .setMediation(MediationConfig())
                .setSettings(SdkListener { event, _ -> UsageEvents.record(event) }))
        LuckyWheelSdk.registerMainActivity(MainActivity::class.java)
        // Binds the notification service, whose start also starts the battery notifier.
        NotifyManager.getInstance().init()
    }

    override fun targetAppBuildTime(): String = BuildConfig.BUILD_TIME
}
