/*
 * Builds the rows for a list of the user's installed apps and publishes them through appList.
 * fetchMyAppData stores the display flags and asks GameDataLoader for a MyAppResponse. On success,
 * initDatas runs on a background thread: it merges installed packages with the response and two
 * database tables, sorts the rows, adds marker rows and posts the list on the UI thread. openGuide
 * later changes that same published list. initDatas reads showAd and showRecommend only when it
 * runs, so the flags must be set before the load completes.
 */
package com.selvevik.free.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import android.content.pm.PackageInfo
import android.databinding.ObservableField
import com.daltedex.business.bbase
import com.selvevik.free.bean.MyAppListData
import com.selvevik.free.bean.MyAppResponse
import com.selvevik.free.db.entity.MyAppDbData
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.mgr.ABTest
import com.selvevik.free.utils.GameDataLoader
import com.selvevik.free.utils.PreferencesHelper
import com.selvevik.free.utils.RecomAppHelper
import com.selvevik.free.utils.TimeUtil
import com.evrelia.common.UsageEvents
import java.util.concurrent.Future
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MyAppViewModel : ViewModel() {

    /**
     * Holds null until initDatas first posts a list; openGuide relies on a list already being
     * there.
     */
    val appList = MediatorLiveData<List<MyAppListData>>()

    /**
     * 是否显示本地广告，默认展示
     */
    private var showAd: Boolean = true

    /**
     * 是否显示推荐应用，默认展示
     */
    private var showRecommend: Boolean = true

    //First comparator将最近使用的应用，放到第一位
    private val comparator = kotlin.Comparator<MyAppListData> { apk1, apk2 ->

        //apk1，apk2为本地应用的数据
        when {
            // When neither app has an open time, the app with more topUpTimes comes first; for 5
            // and 2 the result is 2 - 5 = -3, so apk1 sorts ahead.
            apk1.openTime == 0L && apk2.openTime == 0L -> {
                apk2.topUpTimes - apk1.topUpTimes
            }
            else -> {
                // Otherwise the more recent openTime comes first, and an item with openTime 0
                // falls behind any item with a positive time. Reducing the Long delta to -1, 0 or
                // 1 avoids converting a large difference to Int.
                val delta = apk2.openTime - apk1.openTime
                if (delta > 0) 1 else if (delta < 0) -1 else 0
            }
        }
    }

    /**
     * Sets only showAd, so showRecommend keeps its last value (true at first). An error leaves
     * appList as it was.
     */
    fun fetchMyAppData(showAd: Boolean) {
        this.showAd = showAd
        GameDataLoader.getInstance().loadMyAppData(object : ResultCallback<MyAppResponse> {
            override fun onSuccess(data: MyAppResponse) {
                initDatas(data)
            }

            override fun onError(error: String) {

            }
        })
    }
    /**
     * Same as the single-flag version, but it also sets showRecommend before loading.
     */
    fun fetchMyAppData(showAd: Boolean, showRecommend : Boolean) {
        this.showAd = showAd
        this.showRecommend = showRecommend
        GameDataLoader.getInstance().loadMyAppData(object : ResultCallback<MyAppResponse> {
            override fun onSuccess(data: MyAppResponse) {
                initDatas(data)
            }

            override fun onError(error: String) {

            }
        })
    }

    /**
     * Works on the background thread and changes the list object already in appList. It then
     * assigns the list again on the UI thread so that observers are notified.
     */
    fun openGuide(): Future<Unit> {
        return doAsync {
            val appData = appList.value as ArrayList<MyAppListData>
            if (appData.size > 0) {
                val item = appData.get(0)
                // 如果已经显示过，则不重复显示
                if (!item.isGuide) {
                    // Uses the same constructor arguments as the guide row in initDatas. A guide
                    // row already at index 0 therefore stops a second one from being added.
                    appData.add(0, MyAppListData("guide", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, false, true, false))
                    uiThread {
                        appList.value = appData
                    }
                }
            }
        }

    }

    /**  处理应用列表数据 */
    fun initDatas(response: MyAppResponse): Future<Unit> {
        return doAsync {
            val companyList = response.companyList
            val installedPackages = bbase.app().packageManager.getInstalledPackages(0) as ArrayList<PackageInfo>
            val myAppDao = AppDatabase.getInstance().myAppDbDataDao()
            val deleteAppDao = AppDatabase.getInstance().deleteAppDataDao()
            // If a package appears more than once in companyList, the later entry's topUpTimes
            // wins.
            val companyDataMap = HashMap<String, Int>()
            for (item in companyList) {
                companyDataMap[item.packageName] = item.topUpTimes
            }
            val myAppLists = ArrayList<MyAppListData>()

            // Each installed, non-hidden package is removed from this map. Only recommendations
            // that are not installed, or are hidden, remain for the recommend row.
            val recommendAppList = RecomAppHelper.recommendMap()
            for (packageInfo in installedPackages) {

                // 按包名从返回的列表中取值，不在列表中则为 null
                val companyTopUpTimes = companyDataMap.get(packageInfo.packageName)

                //查询最近启动记录
                val lastOpenAppData = myAppDao.getMyAppDbDataByPckName(packageInfo.packageName)

                //判断是否是被隐藏过的应用
                val deletedAppData = deleteAppDao.getDeleteAppDbDataByPckName(packageInfo.packageName)

                //这个app如果不存在于列表中
                if (deletedAppData == null) {
                    // A package with an open record is shown with its stored time and count. A
                    // package with no record but listed in the response is saved and shown with
                    // its topUpTimes. Packages with neither are left out.
                    if (lastOpenAppData != null) {
                        //有最近启动的应用直接显示
                        val appName = packageInfo.applicationInfo.loadLabel(bbase.app().packageManager).toString()
                        val icon = packageInfo.applicationInfo.loadIcon(bbase.app().packageManager)
                        val lastOpen = ObservableField(TimeUtil.getLastOpenTime(lastOpenAppData.lastOpenTime))
                        val lastOpenCount = ObservableField(lastOpenAppData.openTimes.toString())
                        val pkgName = lastOpenAppData.pckName
                        val openTime = lastOpenAppData.lastOpenTime
                        val appListData = MyAppListData(appName, icon, lastOpen, lastOpenCount, pkgName, 0, openTime, false, false, false, false)
                        myAppLists.add(appListData)
                    } else if (companyTopUpTimes != null) {
                        // 将应用添加到Db中
                        val appNameDb = packageInfo.applicationInfo.loadLabel(bbase.app().packageManager).toString()
                        // Saving the package gives it an open record, so the first branch handles
                        // it on later loads.
                        myAppDao.insertMyAppDbData(MyAppDbData(0, 0, appNameDb, packageInfo.packageName))

                        //没有最近启动应用直接显示默认应用
                        val appName = packageInfo.applicationInfo.loadLabel(bbase.app().packageManager).toString()
                        val icon = packageInfo.applicationInfo.loadIcon(bbase.app().packageManager)
                        val lastOpen = ObservableField("")
                        val lastOpenCount = ObservableField("0")
                        val pkgName = packageInfo.packageName
                        val topUpTimes = companyTopUpTimes
                        val openTime = 0L
                        val appListData = MyAppListData(appName, icon, lastOpen, lastOpenCount, pkgName, topUpTimes, openTime, false, false, false, false)
                        myAppLists.add(appListData)
                    }
                    // Runs even for packages that got no row, but never for hidden ones.
                    recommendAppList.remove(packageInfo.packageName)
                }
            }

            myAppLists.sortWith(comparator)

            // The ad row goes in the fourth slot when there are more than three apps; otherwise it
            // is appended. With 2 apps it lands at index 2, and with 5 apps at index 3.
            if (this@MyAppViewModel.showAd && myAppLists.isNotEmpty()) {
                // 广告显示在第四个位置，不足四个时放在末尾
                if (myAppLists.size <= 3) {
                    myAppLists.add(MyAppListData("", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, true, false, false, false))
                } else {
                    myAppLists.add(3, MyAppListData("", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, true, false, false, false))
                }
            }
            // An empty list gets no marker rows and is posted empty.
            if (myAppLists.size > 0) {
                if (!PreferencesHelper.getInstance().isMyAppGuideShown()) {
                    // 未显示过，在首位添加Header
                    myAppLists.add(0, MyAppListData("header", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, true, false, false))
                } else {
                    // 添加Guide(插入到第一名，第二名添加Header)
                    myAppLists.add(0, MyAppListData("guide", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, false, true, false))
                    // Inserting the guide and header at the front pushes every earlier row,
                    // including the ad, down by two.
                    myAppLists.add(1, MyAppListData("header", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, true, false, false))
                    // 记录引导展示事件
                    UsageEvents.record(UsageEvents.getGuideMyAppShow())
                }
                // The recommend row needs both flags, the experiment switch and at least one
                // leftover recommendation. setfinalMap receives the remaining map.
                if (this@MyAppViewModel.showRecommend&&ABTest.getLaunchExperiment().isEnableRecommendSocialApp() && recommendAppList.size > 0) {
                    RecomAppHelper.setfinalMap(recommendAppList)
                    // Add Competitive App Items into the list;
                    myAppLists.add(myAppLists.size, MyAppListData("recommend", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, false, false, true))
                }
                // 列表最后添加一个尾部
                myAppLists.add(MyAppListData("", null, ObservableField<String>(""), ObservableField("0"), "", 0, 0, false, false, false, false, true))
            }

            // The recorded count includes the marker rows, not just the apps.
            uiThread {
                appList.value = myAppLists
                UsageEvents.recordDailyOnce(UsageEvents.getMyAppAppNum(), myAppLists.size)
            }
        }
    }
}
