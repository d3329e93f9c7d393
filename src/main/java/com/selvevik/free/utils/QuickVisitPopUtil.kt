/*
 * Decides whether the quick-visit pop-up may appear by keeping a per-day visit count in a JSON
 * record stored through PreferencesHelper; each call counts one visit.
 */
package com.selvevik.free.utils

import com.google.gson.Gson
import com.selvevik.free.bean.QuickVisitRecordData

class QuickVisitPopUtil {

    fun canShowPopUp():Boolean {
        var canPop = false
        val str = PreferencesHelper.getInstance().getQuickVisitRecord()
        val gson = Gson()
        val data = gson.fromJson<QuickVisitRecordData>(str, QuickVisitRecordData::class.java)
        val date = TimeUtil.getSimpleDate()
        // On the same day the count rises to at most 10, and the pop-up is allowed on visits 3, 6
        // and 9. For example, a stored 5 becomes 6, and 6 % 3 == 0 gives true; at a stored 10
        // nothing changes and false is returned.
        if (data.date.equals(date)) {
            if (data.visit_times <= 9) {
                data.date = date
                data.visit_times += 1
                val str = gson.toJson(data)
                PreferencesHelper.getInstance().setQuickVisitRecord(str)

                canPop = data.visit_times % 3 == 0

            }
        } else {
            // On a new day the count restarts at 1, without a pop-up.
            data.date = date
            data.visit_times = 1
            val str = gson.toJson(data)
            PreferencesHelper.getInstance().setQuickVisitRecord(str)
        }
        return canPop
    }

    companion object {

        private var ins : QuickVisitPopUtil? = null

        fun getIns():QuickVisitPopUtil? {
            return ins
        }

        fun setIns(value: QuickVisitPopUtil?) {
            ins = value
        }

        fun getInstance(): QuickVisitPopUtil {

            if (ins == null) {
                ins = QuickVisitPopUtil()
            }
            return ins!!
        }
    }

}
