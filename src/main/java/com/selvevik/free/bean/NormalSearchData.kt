package com.selvevik.free.bean

import android.databinding.ObservableField
import android.graphics.drawable.Drawable

/**
 * An installed app offered on the add-apps page; checked tells whether the user ticked it.
 */
class NormalSearchData(
    val icon: Drawable,
    val title: String,
    val packageName: String,
    val checked: ObservableField<Boolean>
)
