/*
 * Dialog fragment that shows a game's icon and loading text, waits JUMP_DELAY on the main thread,
 * then opens the game's web page through IntentNavigator and dismisses itself. openGame reports
 * onResult or onError to the listener. onDismiss then reports onDismissed and removes any jump
 * that is still pending. The listener is attached in newInstance, and the game details come from
 * the argument bundle.
 */
package com.selvevik.free.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.gameImageFromUrl
import com.selvevik.free.utils.IntentNavigator
import com.selvevik.free.utils.ResultCodes

/**
 * The short "starting the game" dialog between a game icon and the game's web page. It shows the
 * game for a moment, opens it in GameWebActivity and closes; the host finishes on dismissal.
 */
class GameJumpFragment : DialogFragment() {

    /**
     * After the delay, exactly one of onResult or onError is called, and onDismissed follows when
     * the dialog closes.
     */
    interface GameJumpListener {
        fun onDismissed()
        fun onResult()
        fun onError()
    }

    companion object {
        /**
         * Milliseconds: the dialog stays visible for one second before the game opens.
         */
        const val JUMP_DELAY = 1000L

        /**
         * The bundle holds the game's "web" url, "appName", "appIcon" and "header".
         */
        fun newInstance(bundle: Bundle, listener: GameJumpListener): GameJumpFragment {
            val fragment = GameJumpFragment()
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }

    private var listener: GameJumpListener? = null
    /**
     * Bound to the main looper, so openGame runs on the UI thread where fragment and activity
     * calls belong.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val jump = Runnable { openGame() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.FragmentDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(activity, R.layout.fragment_game_jump, null)
        dialog.setContentView(contentView)
        val appName = arguments?.getString("appName")
        val appIcon = arguments?.getString("appIcon")
        // A missing app name is shown as an empty string in the loading text.
        contentView.findViewById<TextView>(R.id.game_jump_text).text = getString(R.string.game_jump_loading, appName ?: "")
        if (appIcon != null) {
            gameImageFromUrl(contentView.findViewById<ImageView>(R.id.game_jump_icon), appIcon)
        }
        // Only touches outside the dialog are ignored; other ways of closing it still go through
        // onDismiss.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Removing the callback before posting it keeps a single pending jump, even if onStart
        // runs again.
        handler.removeCallbacks(jump)
        handler.postDelayed(jump, JUMP_DELAY)
    }

    private fun openGame() {
        val host = activity
        val web = arguments?.getString("web")
        // isNullOrEmpty treats a missing url and an empty url the same: both lead to onError, with
        // nothing opened.
        if (host == null || web.isNullOrEmpty()) {
            listener?.onError()
        } else {
            IntentNavigator.openGameWeb(host, web, arguments?.getString("appName"),
                    arguments?.getString("appIcon"), arguments?.getString("header"),
                    ResultCodes.GameUrls.getRequestCodeWeb())
            listener?.onResult()
        }
        // Runs in both branches. The allowing-state-loss variant still works if the delayed post
        // fires after the host saved its state.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Cancels a jump that has not fired yet, so a dialog closed early never opens the game.
        handler.removeCallbacks(jump)
        super.onDismiss(dialog)
        listener?.onDismissed()
    }
}
