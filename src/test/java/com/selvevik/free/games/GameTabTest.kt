/*
 * Drives the game tab with Robolectric. GameFragment loads games from a MockWebServer through
 * gamesApiUrl, GameViewModel turns them into title, game and ad rows, and GamesAllActivity lists
 * one category in full. A tap on a game icon is followed through DialogActivity to GameWebActivity
 * and the clients of its web view. setUp and tearDown reset singletons and point gamesApiUrl at
 * the server and back, so each test works from the response it enqueues.
 */
package com.selvevik.free.games

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import com.selvevik.free.activity.DialogActivity
import com.selvevik.free.activity.GameWebActivity
import com.selvevik.free.activity.GamesAllActivity
import com.selvevik.free.adapters.GameIconClickListener
import com.selvevik.free.bean.GameListData
import com.selvevik.free.fragment.GameFragment
import com.selvevik.free.utils.gamesApiUrl
import com.selvevik.free.viewmodel.GameViewModel
import com.fast.messages.social.messenger.free.R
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
import java.time.Duration

/** The game tab, the all-games page and the way from a game icon to the game's web page. */
@RunWith(RobolectricTestRunner::class)
class GameTabTest {
    private val server = MockWebServer()
    /**
     * Saved so tearDown can restore the global URL.
     */
    private val defaultGamesUrl = gamesApiUrl

    @Before
    fun setUp() {
        resetSingletons()
        server.start()
        gamesApiUrl = server.url("/games").toString()
    }

    @After
    fun tearDown() {
        gamesApiUrl = defaultGamesUrl
        server.shutdown()
        resetSingletons()
    }

    /**
     * Builds one game entry whose game_url ends in /game/<title>. The web-page test expects that
     * URL to reach the web page with /game_messenger/ in its place.
     */
    private fun game(title: String, tag: String, hot: Int = 0, isNew: Int = 0) =
        """{"game_title":"$title","game_url":"http://fun.touchpal.com/game/$title","image_url":"","tag":"$tag","hot":$hot,"new":$isNew}"""

    /**
     * Hosts GameFragment in a bare activity and waits for the ViewModel's rows. The recycler is
     * expected to hold one item more than there are rows.
     */
    private fun openGameTab(): Pair<AppCompatActivity, List<GameListData>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GameFragment.getInstance()).commitNow()
        // The ViewModel is taken with the activity as its scope, which the test relies on to read
        // the rows the fragment shows.
        val rows = ViewModelProviders.of(activity).get(GameViewModel::class.java).getGameDatas()
        waitUntil { rows.value != null }
        val recycler = activity.findViewById<RecyclerView>(R.id.quick_recycler)
        assertEquals(rows.value!!.size + 1, recycler.adapter!!.itemCount)
        return activity to rows.value!!
    }

    @Test
    fun gameTabShowsTheServersCategoriesUpToSixIconsEach() {
        // Seven hot games, one more than the tab shows for a category.
        val hot = (1..7).joinToString(",") { game("Hot$it", "arcade", hot = 1) }
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[${game("Chess", "board", isNew = 1)},$hot,${game("Sudoku", "puzzle")}]}"""))

        val rows = openGameTab().second

        // Each title is the capitalised category plus " Games", and only Hot, the category with
        // more games than fit, gets showAll.
        assertEquals(listOf("New Games", "Hot Games", "Puzzle Games"), rows.filter { it.isTitle }.map { it.title })
        assertEquals(listOf(false, true, false), rows.filter { it.isTitle }.map { it.showAll })
        // Hot game rows carry "Hot" as their title, and six of the seven are shown.
        assertEquals(6, rows.count { !it.isTitle && !it.isAd && it.title == "Hot" })
        // The ad row sits right before the second category's title.
        val ad = rows.indexOfFirst { it.isAd }
        assertEquals("Hot Games", rows[ad + 1].title)
        // rows[0] is the New Games title, so the first game row is Chess.
        assertEquals("Chess", rows[1].name)
    }

    @Test
    fun aGameWithNoTagStillShows() {
        // A game with an empty tag is still expected among the game rows, after Chess.
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[${game("Chess", "board", isNew = 1)},${game("Blank", "")}]}"""))

        val rows = openGameTab().second

        assertEquals(listOf("Chess", "Blank"), rows.filter { !it.isTitle && !it.isAd }.map { it.name })
    }

    @Test
    fun gameTabFallsBackToTheBundledListWhenTheServerFails() {
        // HTTP 500 makes the loader use the bundled list: four games, one per category, in the
        // order New, Hot, Puzzle, Arcade.
        server.enqueue(MockResponse().setResponseCode(500))

        val rows = openGameTab().second

        assertEquals(listOf("New Games", "Hot Games", "Puzzle Games", "Arcade Games"),
            rows.filter { it.isTitle }.map { it.title })
        assertEquals(listOf("Solitaire", "Bubble Shooter", "Sudoku", "Snake"),
            rows.filter { !it.isTitle && !it.isAd }.map { it.name })
    }

    @Test
    fun allListsEveryGameOfTheCategoryIncludingTheLast() {
        val hot = (1..7).joinToString(",") { game("Hot$it", "arcade", hot = 1) }
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[$hot]}"""))
        // Loads the seven hot games through the tab before the all-games page opens.
        openGameTab()

        // The type extra names the category by its title text as shown on the tab.
        val intent = Intent(RuntimeEnvironment.getApplication(), GamesAllActivity::class.java).putExtra("type", "Hot Games")
        val page = Robolectric.buildActivity(GamesAllActivity::class.java, intent).setup().get()
        val recycler = page.findViewById<RecyclerView>(R.id.games_all_rv)
        waitUntil { recycler.adapter!!.itemCount == 8 }
        // Seven games, then the footer.
        assertEquals(3, recycler.adapter!!.getItemViewType(7))
        // View type 3 is the footer, and none of the seven game positions may use it.
        assertTrue((0..6).all { recycler.adapter!!.getItemViewType(it) != 3 })
    }

    @Test
    fun theJumpDialogOpensTheAppOrReportsItMissing() {
        val app = RuntimeEnvironment.getApplication()
        // Registers a launcher activity for com.example.chat so the package manager resolves it;
        // com.example.none gets none.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.chat")
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.chat"; name = "Chat" }
        })
        // The same jump dialog for an installed and a missing package: only the installed one
        // starts an activity in its package, and both dialogs finish.
        for ((pn, opens) in listOf("com.example.chat" to true, "com.example.none" to false)) {
            val bundle = android.os.Bundle()
            bundle.putString("pn", pn)
            bundle.putInt("click_times", 3)
            val intent = Intent(app, DialogActivity::class.java).putExtra("which", "jump").putExtra("bundle", bundle)
            val host = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
            // Runs the main-looper tasks due within two seconds so the dialog has acted before the
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(opens, shadowOf(host).nextStartedActivity?.`package` == pn)
            assertTrue(host.isFinishing)
        }
    }

    @Test
    fun tappingAGameEndsInItsWebPage() {
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[${game("Chess", "board", isNew = 1)}]}"""))
        val (activity, rows) = openGameTab()

        val icon = View(activity)
        // GameIconClickListener reads the game from the view's tag, and rows[1] is Chess.
        icon.tag = rows[1]
        GameIconClickListener(activity).onClick(icon)
        // The tap starts DialogActivity with which=game rather than the web page itself.
        val dialogIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, dialogIntent.component!!.className)
        assertEquals("game", dialogIntent.getStringExtra("which"))

        val dialog = Robolectric.buildActivity(DialogActivity::class.java, dialogIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val webIntent = shadowOf(dialog).nextStartedActivity
        assertEquals(GameWebActivity::class.java.name, webIntent.component!!.className)
        // The web extra holds the game URL with /game/ replaced by /game_messenger/.
        assertEquals("http://fun.touchpal.com/game_messenger/Chess", webIntent.getStringExtra("web"))
        assertEquals("Chess", webIntent.getStringExtra("appName"))
        assertTrue(dialog.isFinishing)

        val web = Robolectric.buildActivity(GameWebActivity::class.java, webIntent).setup().get()
        // The layout's kwebview wraps the WebView that actually loads the page.
        val webView = web.findViewById<View>(R.id.kwebview).let { (it as vip.frendy.kwebviewext.KWebViewExt).webView }
        assertEquals("http://fun.touchpal.com/game_messenger/Chess", shadowOf(webView as WebView).lastLoadedUrl)
        // Links that are not http(s) leave for the system.
        val client = shadowOf(webView as WebView).webViewClient
        // A market: link returns true and is handed to the system as an ACTION_VIEW intent; an
        // https link returns false and loads in place.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).nextStartedActivity.action)
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://fun.touchpal.com/next"))

        // A link the page opens in a new window shows in the game's web view.
        val transport = webView.WebViewTransport()
        // The message carries a WebViewTransport, and onCreateWindow returns true after putting a
        // second WebView into it.
        val message = android.os.Message.obtain(android.os.Handler(Looper.getMainLooper()))
        message.obj = transport
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        val popup = transport.webView
        // The popup's client takes the load over (returns true) and the URL ends up as the main
        // web view's last loaded URL.
        assertTrue(shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, "https://fun.touchpal.com/popup"))
        assertEquals("https://fun.touchpal.com/popup", shadowOf(webView).lastLoadedUrl)
    }
}
