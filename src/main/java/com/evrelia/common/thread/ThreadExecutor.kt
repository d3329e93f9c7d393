package com.evrelia.common.thread

// The shared background pool under the name the battery scan uses.
class ThreadExecutor private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): ThreadManager = ThreadManager.getInstance()
    }
}
