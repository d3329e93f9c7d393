package com.selvevik.free.bean

/**
 * A game on the all-games page: its link, name, icon and the category it is listed under.
 */
data class GamesAllData(val web: String, val name: String, val icon: String, val header: String)
