package com.selvevik.free.bean

/**
 * The contents of R.raw.recommend_app.
 */
data class RecommendAppList(val appList: List<RecommendAppData>)
