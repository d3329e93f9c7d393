package com.selvevik.free.interfacess

import com.selvevik.free.bean.NormalSearchData

// The search page's host: an app picked, back pressed, or the search field opened/closed.
interface IMyAppSearchListener {
    fun onSearchItemSelected(data: NormalSearchData)

    fun onSearchBack()

    fun onSearchStateChanged(state: Boolean)
}
