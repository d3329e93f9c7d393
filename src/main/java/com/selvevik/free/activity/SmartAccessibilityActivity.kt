/*
 * A static helper opens the page. Its two buttons close it or send the user to the system
 * accessibility settings screen.
 */
package com.selvevik.free.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.fast.messages.social.messenger.free.R

/**
 * Settings page for smart accessibility: it explains the feature and opens the system
 * accessibility settings, where the user switches it on.
 */
class SmartAccessibilityActivity : BaseActivity() {

    companion object {
        /**
         * Launches with no extras, and the page reads none.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SmartAccessibilityActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_accessibility)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_open_accessibility).setOnClickListener {
            // A device may have no screen for this settings action; the exception is caught and
            // logged, so the tap does nothing instead of crashing.
            try {
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
