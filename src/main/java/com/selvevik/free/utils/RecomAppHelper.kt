/*
 * Builds a map of recommended apps from a raw JSON resource, keyed by package name, and picks up
 * to four of them to show, rotating the choice once per day. getList reads finalHashMap, so the
 * map must be filled through setfinalMap before getList is called. The rotation state lives in
 * PreferencesHelper as a start index and the Julian day it was last advanced.
 */
package com.selvevik.free.utils

import android.text.format.Time
import com.daltedex.business.bbase
import com.daltedex.business.utils.JsonTools
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.RecommendAppData
import com.selvevik.free.bean.RecommendAppList

object RecomAppHelper {

    fun getfinalMap(): HashMap<String, RecommendAppData> {
        return finalHashMap
    }

    fun setfinalMap(map: HashMap<String, RecommendAppData>) {
        finalHashMap = map
    }

    var finalHashMap = HashMap<String, RecommendAppData>()

    /**
     * A package name listed twice keeps its later entry, because each assignment overwrites the
     * key.
     */
    fun recommendMap(): HashMap<String, RecommendAppData> {
        val json = AssetReader.readRawResource(bbase.app(), R.raw.recommend_app)
        val recommendAppList = JsonTools.gson.fromJson(json, RecommendAppList::class.java)
        val map = HashMap<String, RecommendAppData>()
        for (data in recommendAppList.appList) {
            map[data.packageName] = data
        }
        return map
    }


    fun getList(): List<RecommendAppData> {
        val valueList = ArrayList<RecommendAppData>()
        var returnList: List<RecommendAppData> = emptyList()
        val joinList = ArrayList<RecommendAppData>()
        // The order comes from HashMap iteration, not from the JSON, so the rotation runs over
        // that order.
        for ((_, value) in getfinalMap().entries) {
            valueList.add(value)
        }
        val size = valueList.size
        val time = Time()
        val timeZone = time.gmtoff
        val julian = Time.getJulianDay(System.currentTimeMillis(), timeZone)
        var recomIndex = PreferencesHelper.getInstance().getRecommendAppIndex()
        // A stored day of 0 means no day was ever recorded. Storing today makes the first call
        // take the same-day path and keep the saved index.
        if (PreferencesHelper.getInstance().getCurrentJulian() == 0) {
            PreferencesHelper.getInstance().setCurrentJulian(julian)
        }
        if (size < 5) {
            //有4个及以下的直接返回全部的 不进行轮换
            returnList = valueList
        } else {
            //上次的index越界则重置为0
            if (recomIndex > size - 1) {
                PreferencesHelper.getInstance().setRecommendAppIndex(0)
                recomIndex = 0
            }
            // On the same day, four entries are shown starting at recomIndex and wrapping to the
            // start. With 6 apps and index 4, this gives items 4, 5, 0, 1.
            if (PreferencesHelper.getInstance().getCurrentJulian() == julian) {
                //如果index不过界则 直接选最近四个显示
                if (recomIndex + 4 < size) {
                    returnList = valueList.subList(recomIndex, recomIndex + 4)
                } else {
                    //拼接最后一个和第一个
                    joinList.addAll(valueList.subList(recomIndex, size))
                    val needAddFromZero = 4 - (size - recomIndex)
                    for (i in 0 until needAddFromZero) {
                        joinList.add(valueList[i])
                    }
                    returnList = joinList
                }
            } else {
                //如果日期不同  更新index
                PreferencesHelper.getInstance().setCurrentJulian(julian)
                // On a new day, the start moves forward by four and wraps once. One subtraction is
                // enough because recomIndex is at most size - 1. With 6 apps, index 4 becomes 8 -
                // 6 = 2 and is stored. The window is then items 2 to 5, with nothing added from
                // the start.
                var index = recomIndex + 4
                if (index > size - 1) {
                    index -= size
                }
                PreferencesHelper.getInstance().setRecommendAppIndex(index)
                if (index + 4 < size) {
                    returnList = valueList.subList(index, index + 4)
                } else if (index + 4 < size) {
                    returnList = valueList.subList(index, index + 4)
                } else {
                    //拼接最后一个和第一个
                    joinList.addAll(valueList.subList(index, size))
                    val needAddFromZero = 4 - (size - index)
                    for (i in 0 until needAddFromZero) {
                        joinList.add(valueList[i])
                    }
                    returnList = joinList
                }
            }
        }
        return returnList
    }
}
