package com.selvevik.free.bean

import android.databinding.ObservableField
import android.graphics.drawable.Drawable

/**
 * One row of the My App list: an app (title, icon, last open time as subtitle, open count as
 * detail), or one of the special rows named by the flags.
 */
data class MyAppListData(
    val title: String,
    val icon: Drawable?,
    val subtitle: ObservableField<String>,
    val detail: ObservableField<String>,
    val packageName: String,
    val topUpTimes: Int,
    val openTime: Long,
    val isAd: Boolean,
    val isHeader: Boolean,
    val isGuide: Boolean,
    val isRecommend: Boolean,
    val isTail: Boolean = false
)
