/*
 * Loads one game page into the tab's web view, at most once. onSelected asks GameDataLoader for
 * the games list and loads the first game of the first non-empty category, after rewriting its
 * URL. The page keeps network links in the web view and hands every other link to IntentNavigator.
 * The progress bar follows the page load. onSelected works only after onCreateView has found the
 * web view; if it runs earlier, the next selection tries again.
 */
package com.selvevik.free.fragment

import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.GameListData
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.IntentNavigator
import vip.frendy.kwebviewext.KWebViewExt

/**
 * The game tab as a web page (A/B "jump_game_tab"): when first selected it plays the first game of
 * the games list right in the tab. Non-http links leave for the system.
 */
class WebGameFragment : BaseFragment() {

    private var webViewExt: KWebViewExt? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set only after a game and the web view are both found, so empty data, an error or a missing
     * view lets the next selection retry.
     */
    private var loaded = false

    companion object {
        fun newInstance(): WebGameFragment {
            return WebGameFragment()
        }
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_web_game
    }

    override fun initWidgets() {
        webViewExt = getRootView()?.findViewById(R.id.kwebview)
        progressBar = getRootView()?.findViewById(R.id.progressBar)
    }

    override fun initAction() {
        webViewExt?.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (URLUtil.isNetworkUrl(url.lowercase())) {
                    return false
                }
                IntentNavigator.openUrl(view.context, url)
                return true
            }
        })
        webViewExt?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                progressBar?.progress = newProgress
            }
        })
    }

    /**
     * Called by the host when the tab is selected; the page loads once.
     */
    fun onSelected() {
        if (loaded) return
        GameDataLoader.getInstance().loadGameData(object : ResultCallback<LinkedHashMap<String, ArrayList<GameListData>>> {
            override fun onSuccess(data: LinkedHashMap<String, ArrayList<GameListData>>) {
                // For {"Puzzle": [], "Action": [g1, g2]} this picks g1; an empty map or all-empty
                // lists loads nothing.
                val game = data.values.firstOrNull { it.isNotEmpty() }?.get(0) ?: return
                val view = webViewExt ?: return
                loaded = true
                // Every "game" in the URL is replaced, so ".../game/1" becomes
                // ".../game_messenger/1".
                view.loadUrl(game.url.replace("game", "game_messenger"))
            }

            override fun onError(error: String) {
            }
        })
    }
}
