/*
 * Loads three kinds of remote data through BRequest, keeps each response in memory, and regroups
 * the quick-visit and game lists into maps keyed by a group label. Each load method runs in a
 * doAsync background block. It reuses the stored response when one with a non-null list exists,
 * and otherwise requests it. Successful results reach the caller's CallBack inside uiThread
 * blocks. The grouped maps are cleared and rebuilt from the stored response on every successful
 * load, so callers get the same map objects that getQuickVisitMap and getGameMap return
 * afterwards.
 */
package com.selvevik.free.utils

import android.annotation.SuppressLint
import com.selvevik.free.bean.GameListData
import com.selvevik.free.bean.GameResponse
import com.selvevik.free.bean.MyAppResponse
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.bean.QuickVisitResponse
import com.selvevik.free.interfacess.CallBack
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.concurrent.Future

class DataManager {

    /**
     * Volatile because the load methods read these fields inside background blocks while the
     * request callbacks write them.
     */
    @Volatile
    private var myAppResponse: MyAppResponse? = null

    @Volatile
    private var quickVisitResponse: QuickVisitResponse? = null

    @Volatile
    private var gameResponse: GameResponse? = null

    /**
     * Rebuilt in place by fillQuickVisitMap; keys are item type names, and a HashMap gives no
     * order to the groups.
     */
    @Volatile
    private var quickVisitMap: HashMap<String, ArrayList<QuickVisitListData>> = HashMap()

    /**
     * A LinkedHashMap so groups keep insertion order; fillGameMap swaps this reference for the
     * reordered copy that handleMapSort returns.
     */
    @Volatile
    private var gameMap: LinkedHashMap<String, ArrayList<GameListData>> = LinkedHashMap()

    companion object {
        // Group keys and labels, used by fillGameMap and handleMapSort.
        val TAG_GAME_NEW = "New"
        val TAG_GAME_HOT = "Hot"

        @SuppressLint("StaticFieldLeak")
        private var mDataManager: DataManager? = null

        // Created on first read; every later read returns that same object.
        val instance: DataManager
            get() {
                if (mDataManager == null) {
                    mDataManager = DataManager()
                }

                return mDataManager!!
            }

        // The same instance; on the JVM it is loader(), since the instance property's getter is
        // getInstance().
        @JvmName("loader")
        fun getInstance(): DataManager = instance
    }

    /**
     * Requests only while nothing is stored. Once a success is stored, later calls answer from
     * memory and never refresh it. Both the success and the failure outcomes are posted with
     * uiThread.
     */
    fun loadMyAppData(callback: CallBack<MyAppResponse>): Future<Unit> = doAsync {
        if (myAppResponse == null) {
            BRequest.loadMyAppData(object : CallBack<MyAppResponse> {
                override fun onSuccess(data: MyAppResponse) {
                    myAppResponse = data

                    uiThread {
                        callback.onSuccess(data)
                    }
                }

                override fun onFail(error: String) {
                    uiThread {
                        callback.onFail(error)
                    }
                }
            })
        } else {
            uiThread {
                callback.onSuccess(myAppResponse!!)
            }
        }
    }

    fun loadQuickVisitData(callback: CallBack<HashMap<String, ArrayList<QuickVisitListData>>>): Future<Unit> = doAsync {
        // A stored response counts only if its item list is non-null; otherwise the request is
        // made again. The map is rebuilt on the main thread before the callback runs, so anyone
        // holding the map sees it cleared and refilled.
        if (quickVisitResponse != null && quickVisitResponse!!.getItems() != null) {
            uiThread {
                fillQuickVisitMap(quickVisitResponse!!)
                callback.onSuccess(quickVisitMap)
            }

        } else {
            BRequest.loadQuickVisitData(object : CallBack<QuickVisitResponse> {
                override fun onSuccess(data: QuickVisitResponse) {
                    uiThread {
                        // Stored inside uiThread, so the field, the rebuilt map and the callback
                        // all change together on the main thread.
                        quickVisitResponse = data
                        fillQuickVisitMap(quickVisitResponse!!)
                        callback.onSuccess(quickVisitMap)
                    }
                }

                override fun onFail(error: String) {
                    uiThread {
                        callback.onFail(error)
                    }
                }
            })
        }
    }

    fun loadGameData(callback: CallBack<LinkedHashMap<String, ArrayList<GameListData>>>): Future<Unit> = doAsync {
        // Same reuse rule as the quick-visit data, here keyed on a non-null games list.
        if (gameResponse != null && gameResponse!!.getGames() != null) {
            uiThread {
                fillGameMap(gameResponse!!)
                callback.onSuccess(gameMap)
            }
        } else {
            BRequest.loadGameData(object : CallBack<GameResponse> {
                override fun onSuccess(data: GameResponse) {
                    uiThread {
                        gameResponse = data
                        fillGameMap(gameResponse!!)
                        callback.onSuccess(gameMap)
                    }
                }

                override fun onFail(error: String) {
                    // Unlike the other failure paths, this one calls back without uiThread, on
                    // whichever thread BRequest invokes onFail.
                    callback.onFail(error)
                }
            })
        }
    }

    fun getQuickVisitMap(): HashMap<String, ArrayList<QuickVisitListData>> {
        return quickVisitMap
    }

    /**
     * The declared type is HashMap, but the object is the LinkedHashMap, so iteration still
     * follows the order that handleMapSort produced.
     */
    fun getGameMap(): HashMap<String, ArrayList<GameListData>> {
        return gameMap
    }

    fun getMyAppResponse(): MyAppResponse? {
        return myAppResponse
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. Each item becomes one entry,
     * appended to its type's list in input order with all boolean flags false.
     */
    private fun fillQuickVisitMap(response: QuickVisitResponse) {
        val quickVisitItemList = response.getItems()

        quickVisitMap.clear()

        if (quickVisitItemList != null) {
            for (item in quickVisitItemList) {
                val typeName = item.getTypeName()
                val link = item.getLink()

                if (quickVisitMap[typeName] == null) {
                    val listData = ArrayList<QuickVisitListData>()
                    listData.add(QuickVisitListData(false, typeName, item.getImageLink(), link, item.getAppName(), false, false, false, false))
                    quickVisitMap.put(typeName, listData)
                } else {
                    quickVisitMap[typeName]?.add(QuickVisitListData(false, typeName, item.getImageLink(), link, item.getAppName(), false, false, false, false))
                }
            }
        }
    }

    private fun fillGameMap(response: GameResponse) {
        val gameDataList = response.getGames()

        gameMap.clear()

        if (gameDataList != null) {
            for (item in gameDataList) {
                val link = item.getGame_url()

                // Only games whose URL contains this fixed prefix are kept; all other games are
                // dropped.
                if (link.indexOf("http://fun.touchpal.com/") != -1) {
                    // Hot takes priority over New, so a game with hot 1 and new 1 goes only into
                    // Hot. Remaining games are grouped under their tag with its first letter
                    // upper-cased, so the tags "puzzle" and "Puzzle" share one group.
                    if (item.getHot() == 1) {
                        if (gameMap[TAG_GAME_HOT] == null) {
                            val listData = ArrayList<GameListData>()
                            listData.add(GameListData(false, TAG_GAME_HOT, item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                            gameMap.put(TAG_GAME_HOT, listData)
                        } else {
                            gameMap[TAG_GAME_HOT]?.add(GameListData(false, TAG_GAME_HOT, item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                        }
                    } else if (item.getNewX() == 1) {
                        if (gameMap[TAG_GAME_NEW] == null) {
                            val listData = ArrayList<GameListData>()
                            listData.add(GameListData(false, TAG_GAME_NEW, item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                            gameMap.put(TAG_GAME_NEW, listData)
                        } else {
                            gameMap[TAG_GAME_NEW]?.add(GameListData(false, TAG_GAME_NEW, item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                        }
                    } else {
                        if (gameMap[firstToUpper(item.getTag())] == null) {
                            val listData = ArrayList<GameListData>()
                            listData.add(GameListData(false, firstToUpper(item.getTag()), item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                            gameMap.put(firstToUpper(item.getTag()), listData)
                        } else {
                            gameMap[firstToUpper(item.getTag())]?.add(GameListData(false, firstToUpper(item.getTag()), item.getImage_url(), item.getGame_url(), item.getGame_title(), false, false, false, false))
                        }
                    }
                }
            }

            // Runs only for a non-null list; with a null list the cleared map stays empty.
            gameMap = handleMapSort(gameMap)
        }
    }

    // Moves the New and Hot groups to the front, followed by the remaining entries
    private fun handleMapSort(originalMap: LinkedHashMap<String, ArrayList<GameListData>>): LinkedHashMap<String, ArrayList<GameListData>> {
        val sortedMap = LinkedHashMap<String, ArrayList<GameListData>>()

        // This reads and trims the gameMap field, which is the same object as originalMap when
        // called from fillGameMap. After the two removals, putAll therefore adds only the
        // remaining groups. For example, insertion order Puzzle, Hot, New yields New, Hot, Puzzle.
        if (gameMap.containsKey(TAG_GAME_NEW)) {
            sortedMap[TAG_GAME_NEW] = gameMap[TAG_GAME_NEW]!!
            gameMap.remove(TAG_GAME_NEW)
        }

        if (gameMap.containsKey(TAG_GAME_HOT)) {
            sortedMap[TAG_GAME_HOT] = gameMap[TAG_GAME_HOT]!!
            gameMap.remove(TAG_GAME_HOT)
        }

        sortedMap.putAll(originalMap)

        return sortedMap
    }

    /**
     * Only an ASCII a–z first character changes. For example, 'p' (112) minus 32 gives 'P' (80),
     * so "puzzle" becomes "Puzzle". An empty string is returned as it is.
     */
    private fun firstToUpper(src: String): String {
        val cs = src.toCharArray()
        if (cs.isNotEmpty() && 'a' <= cs[0] && 'z' >= cs[0]) {
            cs[0] = cs[0] - ('a' - 'A')
        }
        return String(cs)
    }
}
