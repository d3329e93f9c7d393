/*
 * Compares entries by full equality for both identity and contents, so in a list diff any changed
 * field turns an edit into a removal plus an insertion.
 */
package com.selvevik.free.adapters.diff

import android.support.v7.util.DiffUtil
import com.selvevik.free.bean.GamesAllData

class GamesAllDiffCallback : DiffUtil.ItemCallback<GamesAllData>() {
    override fun areItemsTheSame(oldItem: GamesAllData, newItem: GamesAllData): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: GamesAllData, newItem: GamesAllData): Boolean {
        return oldItem == newItem
    }
}
