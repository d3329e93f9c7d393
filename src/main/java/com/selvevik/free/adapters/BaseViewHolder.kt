package com.selvevik.free.adapters

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

/**
 * A row holder built on a binding: the row's view is the binding's root.
 */
open class BaseViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
