/*
 * Provides a debug screen meant to be opened only through start, which sets a private action;
 * onCreate calls safelyFinish when the intent carries a different action. Its buttons show the
 * token, copy an identifier to the clipboard, reset privacy-policy consent and relaunch the splash
 * in a new task, toggle an ABTest debug index, and open AppUsageReportActivity.
 */
package com.selvevik.free.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Button
import android.widget.Toast
import com.daltedex.business.bbase
import com.daltedex.business.utils.Utils
import com.daltedex.tark.privacy.PrivacyPolicyHelper
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.safelyFinish

class TestActivity : AppCompatActivity() {
    companion object {
        private val TAG = TestActivity::class.java.simpleName
        /**
         * This works as a gate: only intents built by start carry this action.
         */
        private const val ACTION_TEST = "action_messenger_test"
        fun start(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java).apply {
                action = ACTION_TEST
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ACTION_TEST != intent.action) {
            this.safelyFinish()
        }
        setContentView(R.layout.activity_test)

        findViewById<Button>(R.id.tokenBtn).setOnClickListener {
            val token = bbase.getToken()
            Toast.makeText(this@TestActivity, token, Toast.LENGTH_LONG).show()
            Log.i(TAG, "token: $token")
        }

        findViewById<Button>(R.id.identifierBtn).setOnClickListener {
            val identifier = Utils.getIdentifier(bbase.app())
            val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("identifier", identifier)
            // Setting primaryClip replaces whatever the clipboard held before.
            clipboard.primaryClip = clip
            Toast.makeText(this@TestActivity, "Copy identifier: $identifier", Toast.LENGTH_LONG).show()
            Log.i(TAG, "copyIdentifier(), identifier = [$identifier]")
        }

        findViewById<Button>(R.id.cleanFlagBtn).setOnClickListener {
            // Consent is cleared before the splash is started in a new task and this screen is
            // finished, so the app restarts with the policy not accepted.
            resetPrivacyPolicy()
            IntentNavigator.startSplashNewTask(this@TestActivity)
            this@TestActivity.safelyFinish()
        }

        findViewById<Button>(R.id.recommendSocialAppBtn).setOnClickListener {
            val index = ABTest.toggleDebugIndex("enable_recommend_social_app", 2)
            // The toast shows the index returned after the toggle, so the current value is visible
            // without checking logs.
            Toast.makeText(this@TestActivity, "index = [$index]", Toast.LENGTH_LONG).show()
        }

        findViewById<Button>(R.id.openLuckyWheel).setOnClickListener {
            AppUsageReportActivity.start(this@TestActivity)
        }
    }

    private fun getEmojiStringByUnicode(unicode: Int): String {
        // Character.toChars gives two chars for code points above 0xFFFF. For example, 0x1F600
        // becomes a surrogate pair, so the resulting string has length 2.
        return String(Character.toChars(unicode))
    }

    private fun resetPrivacyPolicy() {
        // All three flags are set to false: accepted, usage collection and advertisement
        // subscription.
        val privacyHelper = PrivacyPolicyHelper.getInst(application)
        privacyHelper.setAccepted(false)
        privacyHelper.usageCollectEnabled = false
        privacyHelper.subscribeAdvertisementEnabled = false
    }
}
