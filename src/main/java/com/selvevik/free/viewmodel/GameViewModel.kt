/*
 * Loads game categories through GameDataLoader and turns them into one flat list of header and
 * game entries, published through the gameList LiveData. fetchGameData hands the loaded map to
 * initDatas, which builds the list on a background thread and assigns it on the UI thread. Each
 * category adds a header titled "<key> Games" followed by at most six of its games, in the map's
 * key order.
 */
package com.selvevik.free.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.selvevik.free.bean.GameListData
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.db.entity.QuickVisit
import com.selvevik.free.utils.GameDataLoader
import com.evrelia.common.UsageEvents
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.concurrent.Future

class GameViewModel : ViewModel() {
    private val TAG_GAMES = "Games"

    val gameList = MediatorLiveData<List<GameListData>>()

    fun fetchGameData() {
        GameDataLoader.getInstance().
                loadGameData(object : ResultCallback<LinkedHashMap<String, ArrayList<GameListData>>> {
                    override fun onSuccess(data: LinkedHashMap<String, ArrayList<GameListData>>) {
                        initDatas(data)
                    }

                    override fun onError(error: String) {
                    }

                })
    }

    fun getGameDatas(): MediatorLiveData<List<GameListData>> {
        return gameList
    }

    fun initDatas(map: HashMap<String, ArrayList<GameListData>>): Future<Unit> {
        return doAsync {
            val returnList = ArrayList<GameListData>()
            var categoryCount = 0
            map.keys.forEach { key ->
                categoryCount++
                val list = map[key] as ArrayList<GameListData>
                var secondaryCacheList = ArrayList<GameListData>()
                secondaryCacheList.addAll(list)
                // This holds once earlier categories have added more than one entry. So the first
                // category's header gets false as the sixth constructor argument, and later
                // headers get true.
                if (returnList.size > 1) {
                    // The seventh argument is true when the category has more than six games; this
                    // is checked before its header is inserted.
                    secondaryCacheList.add(0, if (secondaryCacheList.size > 6)
                        GameListData(true, "$key $TAG_GAMES", "", "", "", true, true,
                                false, false)
                    else
                        GameListData(true, "$key $TAG_GAMES", "", "", "", true, false,
                                false, false))
                } else {
                    secondaryCacheList.add(0, if (secondaryCacheList.size > 6)
                        GameListData(true, "$key $TAG_GAMES", "", "", "", false, true,
                                false, false)
                    else
                        GameListData(true, "$key $TAG_GAMES", "", "", "", false, false,
                                false, false))
                }
                // Keeps the header plus the first six games: a category of 10 games becomes 7
                // entries, and one of 6 games stays at 7.
                if (secondaryCacheList.size > 6) {
                    secondaryCacheList = secondaryCacheList.take(7) as ArrayList<GameListData>
                }
                // The second category is preceded by an extra entry whose eighth argument is true,
                // and its header's showDivider is cleared.
                if (categoryCount == 2) {
                    secondaryCacheList[0].showDivider = false
                    returnList.add(
                            GameListData(false, "", "", "",
                                    "", false, false, true, false))
                    returnList.addAll(secondaryCacheList)
                } else {
                    returnList.addAll(secondaryCacheList)
                }
            }
            uiThread {
                gameList.value = returnList
            }
        }
    }

    private fun recordBookMark(list: List<QuickVisit>) {
        val builder = StringBuilder()
        for (visit in list) {
            builder.append(visit.name + ",")
        }
        val map = HashMap<String, String>()
        // The key is the number of visits and the value is each name followed by a comma: visits A
        // and B give {"2": "A,B,"}.
        map.put(list.size.toString(), builder.toString())
        UsageEvents.recordDailyOnce(UsageEvents.quickVisitBookmarkNum, map)
    }

}
