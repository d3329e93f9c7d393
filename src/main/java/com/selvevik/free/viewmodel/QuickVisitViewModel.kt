package com.selvevik.free.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.QuickVisitListData
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.QuickVisit
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.PreferencesHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Builds the quick-visit page: the guide row while it is not closed, the user's bookmarks, then
 * the configured sites grouped by type, each group a title row and at most one row of icons, with
 * the ad row before the second group.
 */
class QuickVisitViewModel : ViewModel() {

    private val quickVisitList = MediatorLiveData<List<QuickVisitListData>>()

    fun getQuickVisitData(): LiveData<List<QuickVisitListData>> {
        return quickVisitList
    }

    /**
     * Rebuilds the page, reading the bookmarks again.
     */
    fun refresh() {
        GameDataLoader.getInstance().loadQuickVisitData(object : ResultCallback<HashMap<String, ArrayList<QuickVisitListData>>> {
            override fun onSuccess(data: HashMap<String, ArrayList<QuickVisitListData>>) {
                initDatas(HashMap(data))
            }

            override fun onError(error: String) {
                initDatas(HashMap())
            }
        })
    }

    /**
     * After the browser or the bookmarks page changed the bookmarks.
     */
    fun reload() {
        refresh()
    }

    private fun initDatas(map: HashMap<String, ArrayList<QuickVisitListData>>) = doAsync {
        val bookmarks: List<QuickVisit> = AppDatabase.getInstance().quickVisitDao().getQuickVisitDesc()
        val returnList = ArrayList<QuickVisitListData>()
        if (PreferencesHelper.getInstance().isQuickVisitGuideShown()) {
            returnList.add(QuickVisitListData(false, "", "", "", "", false, false, false, true))
        }
        if (bookmarks.isNotEmpty()) {
            val title = bbase.app().getString(R.string.book_marks)
            returnList.add(QuickVisitListData(true, title, "", "", title, false, bookmarks.size > ROW_SIZE, false, false))
            bookmarks.take(ROW_SIZE).forEach {
                returnList.add(QuickVisitListData(false, title, it.iconUrl, it.appUrl, it.appName, false, false, false, false))
            }
        }
        var categoryCount = 0
        map.keys.sorted().forEach { type ->
            val list = map[type] ?: return@forEach
            categoryCount++
            if (categoryCount == 2) {
                returnList.add(QuickVisitListData(false, "", "", "", "", false, false, true, false))
            }
            returnList.add(QuickVisitListData(true, type, "", "", type, returnList.isNotEmpty(), list.size > ROW_SIZE, false, false))
            returnList.addAll(list.take(ROW_SIZE))
        }
        uiThread {
            quickVisitList.value = returnList
        }
    }

    companion object {
        private const val ROW_SIZE = 4
    }
}
