/*
 * Sets up the app's main process once on creation; any other process skips all of it. In the main
 * process, setup runs in a fixed order: GDPR wrapper, bbase (including push and the launcher
 * activity), the common SDK, the crash handler, then the subclass hook `onInitMainProcess`. The
 * crash handler wraps whatever default handler exists at that point. It drops or records a few
 * known crashes and passes everything else to that earlier handler. Subclasses supply the launcher
 * icon used for push notifications.
 */
package com.evrelia.common.bbase

import android.text.TextUtils
import android.util.Log
import com.android.utils.hades.sdk.Hades
import com.daltedex.business.base.BBaseDaemonApplication
import com.daltedex.business.bbase
import com.daltedex.business.config.IBConfig
import com.daltedex.business.func.noah.usage.UsageDataCollector
import com.daltedex.business.utils.Utils
import com.daltedex.privacywrapper.ConfigSettings
import com.daltedex.privacywrapper.GdprWrapper
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.selvevik.free.activity.SplashActivity
import com.evrelia.common.AppConfig
import com.evrelia.common.UsageEvents
import com.evrelia.common.sdk.CommonSdkInitializer

/**
 * Also acts as its own `IBConfig`, which is why `initBBase` passes `this` twice.
 */
abstract class CommonApp : BBaseDaemonApplication(), IBConfig {
    companion object {
        private val logTag = "vz-CommonApp"
    }
    /**
     * Holds the handler that was the default before ours was installed. It stays null when none
     * existed, and then no wrapper is installed.
     */
    private var defaultCrashlyticsHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate() {
        super.onCreate()

        initMainProcess()
    }

    private fun initMainProcess() {
        val processName = Utils.getProcessName(this, android.os.Process.myPid())
        log("initMainProcess0 $processName")
        // A process whose name could not be read, or whose name differs from the package name,
        // gets no setup at all, including the subclass hook.
        if (!TextUtils.isEmpty(processName) && processName == packageName) {
            GdprWrapper.getInstance(this).init(
                ConfigSettings.Builder()
                    .setDebugModeEnabled(false)
                    .build()
            )

            initBBase()
            initDR()
            CommonSdkInitializer.getInstance().init(applicationContext, AppConfig.getSdkConfig())
            // Installed after the SDK init, so any handler set during the earlier steps is the one
            // captured and chained to.
            initCustomCrashHandler()
            // Runs last, so subclasses can rely on every earlier step having completed.
            onInitMainProcess()

        }
    }

    /**
     * Read during `onCreate` (in `initBBase`), so the subclass value must already be available
     * then.
     */
    protected abstract val idIconLauncher: Int

    abstract fun onInitMainProcess()

    private fun initDR() {
    }

    protected fun log(msg: String) {
        bbase.log(logTag, msg)
    }

    // Swallows a few known crashes and passes all others to the previous default handler.
    private fun initCustomCrashHandler() {
        // If no default handler exists, nothing is installed and uncaught exceptions keep the
        // platform behaviour.
        defaultCrashlyticsHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (defaultCrashlyticsHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
                override fun uncaughtException(thread: Thread, e: Throwable?) {
                    // Each case needs both the top stack frame and the message to contain the
                    // given text. Returning skips the previous handler, so it neither reports nor
                    // handles that throwable, except for the recycled bitmap, which is recorded
                    // and then passed on.
                    if (e != null && e.stackTrace != null && e.stackTrace.size > 0 && e.stackTrace[0] != null && e.stackTrace[0].toString().contains("com.google.android.gms") && e.message != null) {
                        if (e.message!!.contains("Results have already been set")) {
                            UsageEvents.recordEvent(UsageEvents.appCrashGmsRhabsPv)
                            return
                        }
                    }

                    if (e != null && e.stackTrace != null && e.stackTrace.size > 0 && e.stackTrace[0]
                            != null && e.stackTrace[0].toString().contains("graphics.BitmapFactory") && e.message != null
                    ) {
                        if (e.message!!.contains("Failed to allocate")) {
                            // Reported to Crashlytics as a non-fatal exception, and the app is not
                            // terminated by the earlier handler.
                            Crashlytics.logException(e)
                            return
                        }
                    }

                    if (e != null && e.stackTrace != null && e.stackTrace.size > 0 && e.stackTrace[0]
                            != null && e.stackTrace[0].toString().contains("com.daltedex.tark.sp.notification") && e.message != null
                    ) {
                        if (e.message!!.contains("An error occured while executing doInBackground")) {
                            Crashlytics.logException(e)
                            return
                        }
                    }

                    if (e != null && e.stackTrace != null && e.stackTrace.size > 0 && e.stackTrace[0]
                            != null && e.stackTrace[0].toString().contains("throwIfCannotDraw") && e.message != null
                    ) {
                        if (e.message!!.contains("Canvas: trying to use a recycled bitmap")) {
                            UsageEvents.recordEvent(UsageEvents.throwIfCannotDraw)
                            // A drawing call fails on the main thread, whose loop has ended with
                            // it, so the previous handler still takes it.
                            defaultCrashlyticsHandler?.uncaughtException(thread, e)
                            return
                        }
                    }

                    // Any throwable not matched above, including a null one, reaches the earlier
                    // handler unchanged.
                    defaultCrashlyticsHandler?.uncaughtException(thread, e)
                }
            })
        }
    }

    private fun initBBase() {
        bbase.Ext.initBBaseApp(this, this)
        Log.e(logTag, "bbase.debug2 : " + bbase.isDebug())
        val pushInitializer = bbase.fpush()
        // Push notifications show the icon the subclass supplies.
        pushInitializer.notificationIcon = idIconLauncher
        bbase.Ext.initBBaseWidgets(BBaseInitCallback())
        // Called only to create the analytics instance; the result is discarded.
        FirebaseAnalytics.getInstance(this)

        // Passed by class name, so renaming `SplashActivity` changes the registered value
        // automatically.
        Hades.launcher.setLauncherActivity(SplashActivity::class.java.getName())

        UsageDataCollector.setAppsFlyerLogEnable(false)
    }

    /**
     * `onInitOK` is empty, so nothing happens when bbase widget setup reports completion.
     */
    class BBaseInitCallback() : bbase.OnBBaseInitOKCallBack {
        override fun onInitOK() {

        }

    }

}
