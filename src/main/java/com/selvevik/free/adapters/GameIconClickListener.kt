/*
 * Handles a tap on a game icon. It reads the GameListData stored in the view tag, rewrites its
 * url, and packs link, name, icon and title into a bundle. It then logs the click and opens the
 * "game" dialog with that bundle.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.os.Bundle
import android.view.View
import com.selvevik.free.bean.GameListData
import com.selvevik.free.utils.IntentNavigator
import com.evrelia.common.UsageEvents

class GameIconClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(view: View) {
        // The tapped view must carry a GameListData tag; the cast fails on anything else.
        val item = view.tag as GameListData
        // Replaces every case-sensitive "game", so "a/game/1" becomes "a/game_messenger/1".
        val link = item.url.replace("game", "game_messenger", false)
        val bundle = Bundle()
        bundle.putString("web", link)
        bundle.putString("appName", item.name)
        bundle.putString("appIcon", item.icon)
        bundle.putString("header", item.title)
        // Logged at most once a day, keyed title to name.
        UsageEvents.recordDailyOnce(
            UsageEvents.getGameClick(),
            hashMapOf(item.title to item.name)
        )
        IntentNavigator.openDialog(context, "game", bundle)
    }
}
