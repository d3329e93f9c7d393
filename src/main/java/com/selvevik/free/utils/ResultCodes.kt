package com.selvevik.free.utils

/**
 * Request and result codes of the screens the main page and the quick-visit/game pages open for
 * a result.
 */
object ResultCodes {
    const val requestAddApp = 100
    const val resultAddApp = 101
    const val requestRemoveApp = 102
    const val resultChanged = 103
    const val requestEditApp = 104
    const val resultEdited = 105
    const val requestAddQuickVisit = 106
    const val requestUsagePermission = 107

    /**
     * Codes of the web, bookmark and game-list pages, and the page that adds apps.
     */
    object GameUrls {
        @JvmStatic
        fun getRequestCodeWeb() = 200

        // The web page's and the all-sites page's result when a bookmark changed: the main page
        // reloads the quick-visit tab on it.
        @JvmStatic
        fun getResultCodeBackFromWeb() = resultChanged

        @JvmStatic
        fun getResultCode() = resultChanged

        @JvmStatic
        fun jumpResult() = 203

        @JvmStatic
        fun bookmarkResult() = 204

        @JvmStatic
        fun bookmarksUrl() = 205

        @JvmStatic
        fun gameListUrl() = 206
    }
}

typealias GameUrls = ResultCodes.GameUrls
