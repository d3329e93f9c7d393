/*
 * Builds the list of installed apps that have no row in the local app database yet and publishes
 * it through mNormalSearchDatas. fetchDatasFromServer asks GameDataLoader for a response whose app
 * package names initDatas appends to mNetList before calling fetchDatas. On a load error,
 * fetchDatas runs with whatever mNetList already holds. fetchDatas scans packages off the main
 * thread, appends matches to mDataList and then posts that list on the UI thread. Neither list is
 * cleared here, so each call adds to what earlier calls left.
 */
package com.selvevik.free.viewmodel

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.databinding.ObservableField
import com.daltedex.business.bbase
import com.selvevik.free.bean.MyAppResponse
import com.selvevik.free.bean.NormalSearchData
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.utils.GameDataLoader
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.concurrent.Future

class NormalSearchViewModel: ViewModel() {
    val mNormalSearchDatas: MediatorLiveData<List<NormalSearchData>> = MediatorLiveData()
    val mDataList: ArrayList<NormalSearchData> = ArrayList()
    val mNetList: ArrayList<String> = ArrayList()

    fun getDatas(): MediatorLiveData<List<NormalSearchData>> {
        return mNormalSearchDatas
    }

    /**
     * The returned Future lets a caller wait for or cancel the background scan; the LiveData
     * update happens inside it.
     */
    fun fetchDatas(): Future<Unit> {
        return doAsync {
            val userAppDao = AppDatabase.getInstance().myAppDbDataDao()
            val packageManager = bbase.app().packageManager

            // Check for device packages
            val installPackages = packageManager.getInstalledPackages(0) as ArrayList<PackageInfo>
            val packageLists = mutableListOf<PackageInfo>()
            installPackages.forEach {
                // The infix `and` binds tighter than `>`, so this tests the system bit. System
                // apps are kept only when the server listed their package name, and other apps are
                // kept unless they are this app itself.
                if (ApplicationInfo.FLAG_SYSTEM and it.applicationInfo.flags > 0) {
                    if (mNetList.contains(it.packageName)) {
                        packageLists.add(it)
                    }
                } else {
                    if (it.packageName != bbase.app().packageName) {
                        packageLists.add(it)
                    }
                }
            }
            packageLists.forEach {
                // Add packages that are not stored in the database yet
                val packageName = it.packageName
                // Runs one database lookup per kept package. Only packages without a stored row
                // become entries, each starting unselected via ObservableField(false).
                val myAppDbBean = userAppDao.getMyAppDbDataByPckName(packageName)
                if (myAppDbBean == null) {
                    mDataList.add(
                        NormalSearchData(
                            it.applicationInfo.loadIcon(packageManager),
                            it.applicationInfo.loadLabel(packageManager).toString(),
                            it.packageName,
                            ObservableField(false)
                        )
                    )
                }
            }
            uiThread {
                // Assigns the same mutable mDataList instance, so later appends change the list
                // observers already hold.
                mNormalSearchDatas.value = mDataList
            }
        }
    }

    fun fetchDatasFromServer() {
        GameDataLoader.getInstance().loadMyAppData(object : ResultCallback<MyAppResponse> {
            override fun onSuccess(data: MyAppResponse) {
                initDatas(data)
            }

            override fun onError(error: String) {
                // Falls back to the local scan, so only non-system apps, plus any names mNetList
                // got earlier, can appear.
                fetchDatas()
            }
        })
    }

    fun initDatas(response: MyAppResponse) {
        response.apps.forEach {
            mNetList.add(it.packageName)
        }
        fetchDatas()
    }
}
