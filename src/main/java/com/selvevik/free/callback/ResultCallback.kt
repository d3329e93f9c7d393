package com.selvevik.free.callback

import com.selvevik.free.interfacess.CallBack

/**
 * The view models' callback of a data load; the same as DataManager's CallBack, with the failure
 * named onError.
 */
interface ResultCallback<T> : CallBack<T> {
    fun onError(error: String)

    override fun onFail(error: String) = onError(error)
}
