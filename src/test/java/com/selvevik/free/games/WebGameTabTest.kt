/*
 * Checks the web-game variant of the main screen's game tab under Robolectric, with the games API
 * URL pointed at a local mock server that lists one game. The test selects the variant through the
 * private switchGameFragment method by reflection and waits for the fragment's web view to load
 * the game. It then taps another tab: a confirm dialog appears, its no button keeps the pager on
 * page 1, and its yes button moves it to page 2. setUp and tearDown swap the global gamesApiUrl
 * and reset the singletons around each test.
 */
package com.selvevik.free.games

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.activity.MainActivity
import com.selvevik.free.fragment.WebGameFragment
import com.selvevik.free.utils.gamesApiUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vip.frendy.kwebviewext.KWebViewExt

/** The web-game variant of the game tab: it plays in the tab, and leaving it by a tab tap asks first. */
@RunWith(RobolectricTestRunner::class)
class WebGameTabTest {
    private val server = MockWebServer()
    /**
     * Captured when the test instance is constructed, before setUp replaces it, so tearDown can
     * restore the global value.
     */
    private val defaultGamesUrl = gamesApiUrl

    @Before
    fun setUp() {
        resetSingletons()
        server.start()
        // gamesApiUrl is a shared mutable value; while it is set, the games list request goes to
        // the mock server.
        gamesApiUrl = server.url("/games").toString()
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[{"game_title":"Chess","game_url":"http://fun.touchpal.com/game/chess","image_url":"","tag":"board","hot":1,"new":0}]}"""))
    }

    @After
    fun tearDown() {
        gamesApiUrl = defaultGamesUrl
        server.shutdown()
        resetSingletons()
    }

    /**
     * Finds a tab by its label. The strip's first child holds one TextView per page, and first
     * throws if no label matches.
     */
    private fun tab(main: MainActivity, title: Int): View {
        val strip = main.findViewById<ViewGroup>(R.id.slide_tab).getChildAt(0) as ViewGroup
        return (0 until strip.childCount).map { strip.getChildAt(it) }
            .first { (it as TextView).text == main.getString(title) }
    }

    @Test
    fun theWebGameTabPlaysAndLeavingItAsksFirst() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // The A/B switch picks the web game (the stand-in answers the default, the native tab).
        val switch = MainActivity::class.java.getDeclaredMethod("switchGameFragment", Boolean::class.javaPrimitiveType)
        switch.isAccessible = true
        // Passing true selects the web game. The call comes after setup and replaces the tab the
        // activity chose on its own.
        switch.invoke(main, true)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        waitUntil { main.supportFragmentManager.fragments.any { it is WebGameFragment && it.view != null } }

        // Page 1 is the game tab.
        pager.currentItem = 1
        val webGame = main.supportFragmentManager.fragments.first { it is WebGameFragment }
        val webView = webGame.view!!.findViewById<KWebViewExt>(R.id.kwebview).webView
        waitUntil { shadowOf(webView as WebView).lastLoadedUrl != null }
        // The loaded URL is expected to differ in its path from the game_url served in the list,
        // so the fragment rewrites the link before loading it.
        assertEquals("http://fun.touchpal.com/game_messenger/chess", shadowOf(webView as WebView).lastLoadedUrl)

        // Tapping another tab while the web game is showing opens a confirm dialog instead of
        // switching pages.
        tab(main, R.string.quick_visit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_no).performClick()
        assertFalse(dialog.isShowing)
        // No closes the dialog and leaves the pager on the game.
        assertEquals(1, pager.currentItem)

        tab(main, R.string.quick_visit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        // Yes lets the switch go through to the quick-visit page, index 2.
        waitUntil { pager.currentItem == 2 }
    }
}
