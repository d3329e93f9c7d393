/*
 * Exercises the quick-visit feature under Robolectric against a local mock HTTP server that serves
 * one canned list of three sites in two types. Each test resets the loader and database singletons
 * and points the shared HTTP client at the server. It seeds and reads bookmark rows through the
 * DAO on one background thread, with onDb blocking until each call returns. Screens are built with
 * Robolectric, then waitUntil pumps the main looper until asynchronous loads land. Assertions read
 * back the DAO, toasts, started intents and activity result codes.
 */
package com.selvevik.free.games

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.activity.BookmarksAllActivity
import com.selvevik.free.activity.DialogActivity
import com.selvevik.free.activity.QuickVisitAllActivity
import com.selvevik.free.activity.WebviewActivity
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.QuickVisit
import com.selvevik.free.fragment.QuickVisitFragment
import com.selvevik.free.myapps.MyAppsTestSupport
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.ResultCodes
import com.selvevik.free.viewmodel.QuickVisitViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors

/** The quick-visit tab, the browser's bookmark star, the remove-bookmark dialog and the all-sites page. */
@RunWith(RobolectricTestRunner::class)
class QuickVisitTest {
    /**
     * Only one response is enqueued per test, in setUp, so it serves the first request for the
     * site list.
     */
    private val server = MockWebServer()
    /**
     * Every DAO call in these tests runs on this single thread, so the calls run in the order they
     * are submitted.
     */
    private val background = Executors.newSingleThreadExecutor()
    /**
     * A getter rather than a stored value, so each access takes the DAO from whatever database
     * exists after resetSingletons dropped the previous one.
     */
    private val dao get() = AppDatabase.getInstance().quickVisitDao()

    /**
     * Submits the work to the background thread and blocks on get(), so the caller has the result,
     * or the failure wrapped in an ExecutionException, before its next step.
     */
    private fun <T> onDb(work: () -> T): T = background.submit(work).get()

    @Before
    fun setUp() {
        // Runs before anything else so that no loader or database left by an earlier test can
        // serve stale rows.
        resetSingletons()
        server.start()
        // Routes the shared HTTP client to this server; tearDown sets the base URL back to null.
        bbase.http().setBaseUrl(server.url("/").toString())
        // Three sites: two of type News and one of type Tools. The tab test expects these as the
        // News and Tools sections after Bookmarks, and the all-sites test expects the two News
        // rows.
        server.enqueue(MockResponse().setBody("""{"error_code":0,"items":[
            {"typeName":"News","appName":"Daily","link":"https://daily.example/","imageLink":"i1"},
            {"typeName":"News","appName":"Weekly","link":"https://weekly.example/","imageLink":"i2"},
            {"typeName":"Tools","appName":"Maps","link":"https://maps.example/","imageLink":"i3"}]}"""))
    }

    @After
    fun tearDown() {
        // Clears the base URL before the server stops, then resets the singletons so the next test
        // builds a fresh database.
        bbase.http().setBaseUrl(null)
        server.shutdown()
        resetSingletons()
    }

    /**
     * Opens the in-app browser with the page URL under the extra "web", plus name, icon and header
     * extras. The star test expects a new bookmark to take its name and icon from these extras.
     */
    private fun openBrowser(url: String): WebviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
            .putExtra("web", url).putExtra("appName", "Mine").putExtra("appIcon", "icon").putExtra("header", "News")
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun quickVisitTabShowsTheConfiguredSitesByTypeAndTheBookmarks() {
        // Seeds one bookmark with visit count 1 and last visit time 5 before the fragment loads,
        // so it appears under Bookmarks.
        onDb { dao.insertQuickVisit(QuickVisit("Mine", "icon", "https://mine.example/", 1, 5L, false, false)) }
        // A bare host activity, so the fragment runs on its own without the main screen's tabs.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, QuickVisitFragment.getInstance()).commitNow()
        // The test reads the list through the view model held by the host activity and waits on
        // its LiveData value, which is set once the background load posts back.
        val data = ViewModelProviders.of(activity).get(QuickVisitViewModel::class.java).getQuickVisitData()
        waitUntil { data.value != null }
        val rows = data.value!!

        // Expected order: a guide row first, then title rows Bookmarks, News and Tools, with the
        // item rows Mine, Daily, Weekly and Maps under them. Ad rows are left out of the item
        // check.
        assertTrue(rows[0].isGuide)
        assertEquals(listOf("Bookmarks", "News", "Tools"), rows.filter { it.isTitle }.map { it.name })
        assertEquals(listOf("Mine", "Daily", "Weekly", "Maps"),
            rows.filter { !it.isTitle && !it.isAd && !it.isGuide }.map { it.name })
        // An ad row sits directly before the Tools title, so an ad is expected between the News
        // and Tools sections.
        assertEquals("Tools", rows[rows.indexOfFirst { it.isAd } + 1].name)
        val recycler = activity.findViewById<RecyclerView>(R.id.quick_recycler)
        // The adapter is expected to report one item more than the LiveData list holds.
        assertEquals(rows.size + 1, recycler.adapter!!.itemCount)

        // Closing the guide rebuilds the page without it.
        MyAppsTestSupport.layout(recycler)
        // Layout runs first so that position 0, the guide row, has a bound holder whose close
        // button can be clicked.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.quick_visit_guide_close).performClick()
        waitUntil { data.value?.firstOrNull()?.isGuide == false }
    }

    @Test
    fun theStarAddsAndRemovesTheBookmarkAndBackReportsTheChange() {
        val browser = openBrowser("https://mine.example/")
        val star = browser.findViewById<CheckBox>(R.id.add_marker)
        // Let the lookup of an existing bookmark finish first.
        Thread.sleep(200)
        // Runs the lookup's posted result on the main looper before the test touches the star.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Checking the star is expected to insert a row keyed by the page URL and to show the add
        // toast. The wait keys on the toast text, and the DAO read comes after it.
        star.isChecked = true
        waitUntil { ShadowToast.getTextOfLatestToast() == browser.getString(R.string.add_to_bookmark) }
        val row = onDb { dao.getQuickVisitByAppUrl("https://mine.example/") }
        assertEquals("Mine", row.appName)
        assertEquals("icon", row.iconUrl)

        // Unchecking deletes that row, so the lookup by URL then returns null.
        star.isChecked = false
        waitUntil { ShadowToast.getTextOfLatestToast() == browser.getString(R.string.remove_from_mark) }
        assertNull(onDb { dao.getQuickVisitByAppUrl("https://mine.example/") })

        // Back is expected to finish the browser with the GameUrls result code, which lets the
        // opener learn of the change.
        browser.onBackPressed()
        assertEquals(ResultCodes.GameUrls.getResultCode(), shadowOf(browser).resultCode)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun visitingABookmarkAgainCountsTheVisit() {
        onDb { dao.insertQuickVisit(QuickVisit("Mine", "icon", "https://mine.example/", 1, 5L, false, false)) }

        val browser = openBrowser("https://mine.example/")

        // Opening a URL that is already bookmarked is expected to check the star. The test reads
        // the row only after that.
        waitUntil { browser.findViewById<CheckBox>(R.id.add_marker).isChecked }
        val row = onDb { dao.getQuickVisitByAppUrl("https://mine.example/") }
        // The visit raises visitTimes from 1 to 2 and replaces the last visit time 5 with the
        // current clock time, which is far larger.
        assertEquals(2, row.visitTimes)
        assertTrue(row.lastVisitTime > 5L)
        // Checking the star for an existing bookmark inserts nothing twice.
        assertEquals(1, onDb { dao.getQuickVisitDesc() }.size)
    }

    @Test
    fun theRemoveDialogDeletesTheBookmark() {
        onDb { dao.insertQuickVisit(QuickVisit("Mine", "icon", "https://mine.example/", 1, 5L, false, false)) }
        // The dialog host reads "which" = "mark" to choose the remove-bookmark dialog and finds
        // the bookmark by the app name in the nested bundle.
        val bundle = Bundle()
        bundle.putString("appName", "Mine")
        val intent = Intent(RuntimeEnvironment.getApplication(), DialogActivity::class.java)
            .putExtra("which", "mark").putExtra("bundle", bundle)
        val host = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        // The dialog fragment is expected under the tag bookmark_dialog by the time setup returns.
        val dialog = (host.supportFragmentManager.findFragmentByTag("bookmark_dialog") as android.support.v4.app.DialogFragment).dialog!!
        val sure = dialog.findViewById<TextView>(R.id.sure)
        // Waits for the confirm button's listener to be attached before clicking it.
        waitUntil { shadowOf(sure).onClickListener != null }
        // Only the buttons close it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        sure.performClick()

        // The deletion completes asynchronously, so the test polls the DAO by name until the row
        // is gone.
        waitUntil { onDb { dao.getQuickVisitByAppName("Mine") } == null }
        // After deleting, the host is expected to finish with the bookmarkResult code.
        assertEquals(ResultCodes.GameUrls.bookmarkResult(), shadowOf(host).resultCode)
        assertTrue(host.isFinishing)
    }

    @Test
    fun theBookmarksPageListsTheBookmarksAndOffersToRemoveOne() {
        onDb { dao.insertQuickVisit(QuickVisit("Mine", "icon", "https://mine.example/", 1, 5L, false, false)) }
        // One seeded bookmark should give exactly one adapter row.
        val page = Robolectric.buildActivity(BookmarksAllActivity::class.java).setup().get()
        val recycler = page.findViewById<RecyclerView>(R.id.bookmarks_rv)
        waitUntil { recycler.adapter?.itemCount == 1 }
        MyAppsTestSupport.layout(recycler)

        // Tapping a bookmark starts the dialog host with the same extras that
        // theRemoveDialogDeletesTheBookmark builds by hand.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val dialog = shadowOf(page).nextStartedActivity
        assertEquals(DialogActivity::class.java.name, dialog.component!!.className)
        assertEquals("mark", dialog.getStringExtra("which"))
        assertEquals("Mine", dialog.getBundleExtra("bundle")!!.getString("appName"))
    }

    @Test
    fun theAllSitesPageListsOneTypeAndOpensTheBrowser() {
        var loaded = false
        // Loads the site list through the shared loader before the page opens. An error leaves
        // loaded false, so waitUntil then fails after five seconds.
        GameDataLoader.getInstance().loadQuickVisitData(object : ResultCallback<HashMap<String, ArrayList<QuickVisitListData>>> {
            override fun onSuccess(data: HashMap<String, ArrayList<QuickVisitListData>>) {
                loaded = true
            }

            override fun onError(error: String) {
            }
        })
        waitUntil { loaded }
        val intent = Intent(RuntimeEnvironment.getApplication(), QuickVisitAllActivity::class.java).putExtra("type", "News")
        val page = Robolectric.buildActivity(QuickVisitAllActivity::class.java, intent).setup().get()
        val recycler = page.findViewById<RecyclerView>(R.id.all_content)
        // Type News holds two sites, Daily and Weekly, so the page shows two rows.
        waitUntil { recycler.adapter?.itemCount == 2 }
        MyAppsTestSupport.layout(recycler)

        // Position 1 is the second News site, so the started browser carries its URL.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(WebviewActivity::class.java.name, started.intent.component!!.className)
        assertEquals("https://weekly.example/", started.intent.getStringExtra("web"))
        // The browser is started for result with the web request code, so its answer returns to
        // this page.
        assertEquals(ResultCodes.GameUrls.getRequestCodeWeb(), started.requestCode)
        // The browser's back-from-web result closes the page and passes on.
        shadowOf(page).receiveResult(started.intent, ResultCodes.GameUrls.getResultCodeBackFromWeb(), null)
        assertTrue(page.isFinishing)
        // The page passes on the code it received, unchanged, as its own result.
        assertEquals(ResultCodes.GameUrls.getResultCodeBackFromWeb(), shadowOf(page).resultCode)
    }
}
