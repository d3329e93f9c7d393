package com.selvevik.free.bean

/**
 * One row of the game tab: a category title row (isTitle), a game icon row, or the ad row (isAd).
 * For a game, title is its category and name its own title.
 */
data class GameListData(
    val isTitle: Boolean,
    val title: String,
    val icon: String,
    val url: String,
    val name: String,
    var showDivider: Boolean,
    val showAll: Boolean,
    val isAd: Boolean,
    val isGuide: Boolean
)
