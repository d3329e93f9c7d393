package com.selvevik.free.notifi

import com.daltedex.business.bbase

/**
 * Remembers which part of the app the user last entered from outside (e.g. "messenger" when the
 * ongoing notification's body opens the main screen) and when.
 */
class CurrentProcessState private constructor() {

    var state: String? = null
        private set
    var updateTime: Long = 0
        private set

    fun update(state: String) {
        this.state = state
        updateTime = System.currentTimeMillis()
        bbase.log("CurrentProcessState", "update: $state")
    }

    companion object {
        private val instance = CurrentProcessState()

        @JvmStatic
        fun getInstance(): CurrentProcessState = instance
    }
}
