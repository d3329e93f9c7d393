package com.selvevik.free.interfacess

interface ItemClickListener<T> {
    fun onItemClicked(data: T)
}
