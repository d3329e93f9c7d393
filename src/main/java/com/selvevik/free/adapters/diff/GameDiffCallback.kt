/*
 * Compares games by full equality for both identity and contents, so in a list diff any changed
 * field turns an edit into a removal plus an insertion.
 */
package com.selvevik.free.adapters.diff

import android.support.v7.util.DiffUtil
import com.selvevik.free.bean.GameListData

class GameDiffCallback : DiffUtil.ItemCallback<GameListData>() {
    override fun areItemsTheSame(oldItem: GameListData, newItem: GameListData): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: GameListData, newItem: GameListData): Boolean {
        return oldItem == newItem
    }
}
