/*
 * Handles taps on section title rows by reading the tapped GameListData from the view's tag and
 * opening either the bookmarks page or the full game list, and only when the item has showAll set.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.view.View
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.bean.GameListData
import com.selvevik.free.utils.GameUrls
import com.selvevik.free.utils.IntentNavigator

class GameTitleAllClickListener(
    private val context: Context
) : View.OnClickListener {

    override fun onClick(view: View) {
        val item = view.tag as GameListData
        // Bookmarks are recognised by comparing the title with the localised book_marks string, so
        // any other title goes to the game list.
        if (item.title == bbase.app().getString(R.string.book_marks) && item.showAll) {
            IntentNavigator.openBookmarks(context, GameUrls.bookmarksUrl())
        } else if (item.showAll) {
            IntentNavigator.openGamesAll(context, item.title, GameUrls.gameListUrl())
        }
    }
}
