package com.selvevik.free.interfacess

// A load that always ends with a result (BRequest falls back to the bundled data).
interface ResultCallback<T> {
    fun onResult(data: T)
}
