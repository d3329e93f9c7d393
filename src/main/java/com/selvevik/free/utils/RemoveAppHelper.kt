package com.selvevik.free.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evrelia.common.UsageConstant
import com.evrelia.common.UsageEvents
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.MyAppListData
import com.selvevik.free.db.daogenerate.AppDatabase
import com.selvevik.free.db.entity.DeleteAppData
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The "remove" pop-up over a long-pressed My App row (its tag is the row's MyAppListData). Removing
 * hides the app from My Apps: it is stored among the deleted apps, then the listener is told.
 */
class RemoveAppHelper(private val listener: RemoveListener, private val anchor: View) {

    interface RemoveListener {
        fun onRemove()
    }

    fun show() {
        val data = anchor.tag as? MyAppListData ?: return
        val content = LayoutInflater.from(anchor.context).inflate(R.layout.pop_remove_app, null)
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        content.findViewById<View>(R.id.remove_app).setOnClickListener {
            popup.dismiss()
            UsageEvents.record(UsageConstant.MYAPP_APP_REMOVE_CLICK)
            doAsync {
                AppDatabase.getInstance().deleteAppDataDao().insertDeleteAppData(DeleteAppData(data.packageName, data.title))
                uiThread {
                    UsageEvents.record(UsageConstant.MYAPP_APP_REMOVE_DONE)
                    listener.onRemove()
                }
            }
        }
        popup.showAsDropDown(anchor, anchor.width / 2, -anchor.height / 2)
        UsageEvents.record(UsageConstant.MYAPP_APP_REMOVE_SHOW)
    }
}
