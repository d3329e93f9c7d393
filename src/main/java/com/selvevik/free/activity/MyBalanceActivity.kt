/*
 * Shows a coin balance screen and lets the user expand or collapse a message detail section.
 * onCreate inflates the layout and wires listeners through initView. onResume re-reads the coin
 * text from CoinLimits each time the screen returns to the foreground. A throttled Rx click stream
 * drives switchMsgDetail, and that subscription lives in a CompositeDisposable released in
 * onDestroy.
 */
package com.selvevik.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.feature.luckywheel.CoinLimits
import com.fast.messages.social.messenger.free.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MyBalanceActivity : AppCompatActivity() {

    companion object {
        /**
         * Launches this screen from any Context and passes no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyBalanceActivity::class.java))
        }
    }

    /**
     * Holds the Rx click subscription created in initView so onDestroy can release it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_balance)
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.msg_coin_count).text = 5.toString()

        findViewById<RelativeLayout>(R.id.item_play_lucky_wheel).setOnClickListener {
            CoinLimits.getInst().startLuckyWheel(this, "my_balance")
        }

        // throttleFirst lets the first click through and drops any others within 300 ms, so a
        // quick double tap does not open and immediately close the section; stream errors are only
        // printed.
        disposables.add(RxView
                .clicks(findViewById<RelativeLayout>(R.id.item_msg_usage_sub))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({ switchMsgDetail() }, { it.printStackTrace() }))
    }

    override fun onResume() {
        super.onResume()
        // Set here rather than in onCreate so the balance is read again every time the screen
        // resumes, including after returning from the lucky wheel started from the click listener
        // above.
        findViewById<TextView>(R.id.tv_my_coin).text = CoinLimits.getInst().getCoinCountText()
    }

    fun switchMsgDetail() {
        // The current visibility picks the direction: VISIBLE collapses the section, and GONE or
        // INVISIBLE expands it.
        when (findViewById<LinearLayout>(R.id.item_msg_detail).visibility) {
            View.VISIBLE -> {
                // Rotates the arrow from -180 back to 0 degrees around its centre; fillAfter keeps
                // the final angle once the 300 ms animation ends.
                val rotateAnimation = RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f
                        , Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.fillAfter = true
                rotateAnimation.duration = 300
                findViewById<ImageView>(R.id.iv_right).startAnimation(rotateAnimation)
                findViewById<LinearLayout>(R.id.item_msg_detail).visibility = View.GONE
            }
            else -> {
                // Mirrors the collapse branch by turning 0 to -180, so repeated toggles keep
                // swapping the arrow between two orientations.
                val rotateAnimation = RotateAnimation(0f, -180f, Animation
                        .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.fillAfter = true
                rotateAnimation.duration = 300
                findViewById<ImageView>(R.id.iv_right).startAnimation(rotateAnimation)
                findViewById<LinearLayout>(R.id.item_msg_detail).visibility = View.VISIBLE
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the click subscription so switchMsgDetail cannot run after the activity is
        // destroyed.
        disposables.dispose()
    }

}
