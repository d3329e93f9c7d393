/*
 * Treats two My App rows as one item when package name and title match, and as unchanged only when
 * all constructor properties are equal.
 */
package com.selvevik.free.adapters.diff

import android.support.v7.util.DiffUtil
import com.selvevik.free.bean.MyAppListData

class MyAppDiffCallback : DiffUtil.ItemCallback<MyAppListData>() {
    override fun areItemsTheSame(oldItem: MyAppListData, newItem: MyAppListData): Boolean {
        return oldItem.packageName == newItem.packageName && oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: MyAppListData, newItem: MyAppListData): Boolean {
        return oldItem == newItem
    }
}
