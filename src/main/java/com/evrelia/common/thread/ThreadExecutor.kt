package com.evrelia.common.thread

// Gives the shared background pool of ThreadManager.
class ThreadExecutor private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): ThreadManager = ThreadManager.getInstance()
    }
}
