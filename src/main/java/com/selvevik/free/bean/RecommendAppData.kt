package com.selvevik.free.bean

/**
 * A recommended app from R.raw.recommend_app; iconName is the name of its icon's field in
 * AppRes.ViewIds.
 */
data class RecommendAppData(val packageName: String, val name: String, val iconName: String)
