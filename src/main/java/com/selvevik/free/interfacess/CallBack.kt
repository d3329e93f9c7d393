package com.selvevik.free.interfacess

/**
 * A load that succeeds or fails (DataManager). It is also a ResultCallback: a result is a success.
 */
interface CallBack<T> : ResultCallback<T> {
    fun onSuccess(data: T)

    fun onFail(error: String)

    override fun onResult(data: T) = onSuccess(data)
}
