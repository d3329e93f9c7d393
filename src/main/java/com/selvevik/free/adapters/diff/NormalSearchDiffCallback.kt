/*
 * Both checks compare rows by reference, because NormalSearchData defines no equals. A rebuilt row
 * for the same package therefore counts as a new item.
 */
package com.selvevik.free.adapters.diff

import android.support.v7.util.DiffUtil
import com.selvevik.free.bean.NormalSearchData

class NormalSearchDiffCallback : DiffUtil.ItemCallback<NormalSearchData>() {
    override fun areItemsTheSame(oldItem: NormalSearchData, newItem: NormalSearchData): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: NormalSearchData, newItem: NormalSearchData): Boolean {
        return oldItem == newItem
    }
}
