/*
 * Runs the my-app config request, the H5 games request and the game data loader against a local
 * MockWebServer, and checks what data each one delivers. Before each test, setUp points the bbase
 * base URL and the global gamesApiUrl at the server and clears the DataManager singleton; tearDown
 * restores both. In the first two tests a non-zero error_code, an HTTP error, unparseable text or
 * a stopped server each yield the bundled data instead of the server's. The third test checks how
 * the loader groups one server list into the map it hands its callback.
 */
package com.selvevik.free.common

import android.os.Looper
import com.daltedex.business.bbase
import com.selvevik.free.bean.GameListData
import com.selvevik.free.bean.MyAppResponse
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.interfacess.ResultCallback as LoadCallback
import com.selvevik.free.utils.BRequest
import com.selvevik.free.utils.DataManager
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.gamesApiUrl
import com.selvevik.free.utils.requestH5Games
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The config and game loaders against a local server: the server's data when it answers with
 * error_code 0, else the bundled raw data, and one callback each time.
 */
@RunWith(RobolectricTestRunner::class)
class DataLoaderTest {
    private val server = MockWebServer()
    /**
     * Saved so tearDown can put the top-level gamesApiUrl back, because it is a global that other
     * tests also read.
     */
    private val defaultGamesUrl = gamesApiUrl

    @Before
    fun setUp() {
        // The loader is a process-wide singleton that keeps what it loaded; each test starts afresh.
        DataManager::class.java.getDeclaredField("mDataManager").apply { isAccessible = true }.set(null, null)
        server.start()
        // Requests made through bbase's HTTP client now resolve against the mock server, where the
        // config request's path and query are checked later.
        bbase.http().setBaseUrl(server.url("/").toString())
        gamesApiUrl = server.url("/fun/api/v1/games").toString()
    }

    @After
    fun tearDown() {
        bbase.http().setBaseUrl(null)
        gamesApiUrl = defaultGamesUrl
        server.shutdown()
    }

    /**
     * Builds one game entry as JSON, with hot and new as 0/1 flags and an empty image_url.
     */
    private fun game(title: String, url: String, tag: String, hot: Int, isNew: Int) =
        """{"game_title":"$title","game_url":"$url","image_url":"","tag":"$tag","hot":$hot,"new":$isNew}"""

    /**
     * Starts a config load and polls for up to five seconds until the first callback arrives. It
     * then waits another 100 ms so that a second callback would also land in the list and fail the
     * size check.
     */
    private fun loadMyApp(): List<MyAppResponse> {
        // The callback may arrive on another thread, so a thread-safe list collects the results.
        val results = CopyOnWriteArrayList<MyAppResponse>()
        BRequest.loadMyAppData(object : LoadCallback<MyAppResponse> {
            override fun onResult(data: MyAppResponse) {
                results.add(data)
            }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        Thread.sleep(100)
        return results
    }

    @Test
    fun myAppConfigComesFromTheServerElseFromTheBundledCopy() {
        server.enqueue(MockResponse().setBody("""{"error_code":0,"companyList":[{"packageName":"com.example.chat","topUpTimes":9}],"apps":[]}"""))
        val fromServer = loadMyApp()
        assertEquals(1, fromServer.size)
        assertEquals("com.example.chat", fromServer[0].companyList[0].packageName)
        assertEquals(9, fromServer[0].companyList[0].topUpTimes)
        // The request must have reached the server within one second. Its path and its
        // product_names query are what the config endpoint receives.
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/integrated/common_config", request.requestUrl!!.encodedPath)
        assertEquals("messenger_my_app", request.requestUrl!!.queryParameter("product_names"))

        // error_code 3 is not 0, so the server's company list is ignored. The bundled copy, with
        // five companies, is delivered instead, still in exactly one callback.
        server.enqueue(MockResponse().setBody("""{"error_code":3,"companyList":[{"packageName":"com.example.chat","topUpTimes":9}]}"""))
        val badCode = loadMyApp()
        assertEquals(1, badCode.size)
        assertEquals("com.whatsapp", badCode[0].companyList[0].packageName)
        assertEquals(5, badCode[0].companyList.size)

        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(5, loadMyApp().single().companyList.size)

        // With the server stopped the request fails outright, yet the loader still calls back once
        // with the five bundled entries.
        server.shutdown()
        val offline = loadMyApp()
        assertEquals(1, offline.size)
        assertEquals(5, offline[0].companyList.size)
    }

    @Test
    fun h5GamesComeFromTheServerElseFromTheBundledList() {
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[${game("Chess", "http://fun.touchpal.com/chess", "board", 0, 0)}]}"""))
        // requestH5Games returns the parsed response directly, so no callback or waiting is
        // needed.
        assertEquals("Chess", requestH5Games().getGames().single().getGame_title())
        assertEquals("/fun/api/v1/games", server.takeRequest().path)

        server.enqueue(MockResponse().setBody("""{"error_code":1,"games":[]}"""))
        // With a non-zero error_code the bundled list replaces the server's empty one; its first
        // title is Bubble Shooter.
        assertEquals("Bubble Shooter", requestH5Games().getGames()[0].getGame_title())

        server.enqueue(MockResponse().setResponseCode(404))
        assertEquals(4, requestH5Games().getGames().size)

        // A body that is not JSON also falls back to the four bundled games.
        server.enqueue(MockResponse().setBody("not json"))
        assertEquals(4, requestH5Games().getGames().size)

        server.shutdown()
        assertEquals(4, requestH5Games().getGames().size)
    }

    @Test
    fun gameLoaderHandsTheViewModelOneGroupedMapNewAndHotFirst() {
        // The five games cover the grouping cases. Tetris (new) goes to New, Snake and Solitaire
        // (hot, Solitaire also new) go to Hot, and Sudoku goes to its tag's group. Elsewhere,
        // whose URL points at another host, is expected in no group.
        server.enqueue(MockResponse().setBody("""{"error_code":0,"games":[
            ${game("Sudoku", "http://fun.touchpal.com/sudoku", "puzzle", 0, 0)},
            ${game("Snake", "http://fun.touchpal.com/snake", "arcade", 1, 0)},
            ${game("Elsewhere", "http://games.example/other", "arcade", 1, 0)},
            ${game("Solitaire", "http://fun.touchpal.com/solitaire", "cards", 1, 1)},
            ${game("Tetris", "http://fun.touchpal.com/tetris", "puzzle", 0, 1)}]}"""))
        val results = ArrayList<LinkedHashMap<String, ArrayList<GameListData>>>()
        val errors = ArrayList<String>()
        // loadGameData returns a future, and get() waits up to five seconds for the background
        // load to finish.
        GameDataLoader.getInstance().loadGameData(object : ResultCallback<LinkedHashMap<String, ArrayList<GameListData>>> {
            override fun onSuccess(data: LinkedHashMap<String, ArrayList<GameListData>>) {
                results.add(data)
            }

            override fun onError(error: String) {
                errors.add(error)
            }
        }).get(5, TimeUnit.SECONDS)
        // Runs whatever the loader posted to the main looper, where the callbacks are expected to
        // be delivered, before results and errors are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(errors.isEmpty())
        assertEquals(1, results.size)
        val map = results[0]
        // The key order is New, then Hot, then tag groups with the tag capitalised. Tetris is
        // absent from Puzzle because it already sits under New.
        assertEquals(listOf("New", "Hot", "Puzzle"), map.keys.toList())
        assertEquals(listOf("Tetris"), map["New"]!!.map { it.name })
        assertEquals(listOf("Snake", "Solitaire"), map["Hot"]!!.map { it.name })
        assertEquals(listOf("Sudoku"), map["Puzzle"]!!.map { it.name })
    }
}
