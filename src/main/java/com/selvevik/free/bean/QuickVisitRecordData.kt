package com.selvevik.free.bean

/**
 * How often the quick-visit page was left on one day, as stored in the preferences (JSON).
 */
class QuickVisitRecordData(var date: String = "", var visit_times: Int = 0)
