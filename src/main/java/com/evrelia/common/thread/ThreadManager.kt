package com.evrelia.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs background work on a shared pool; each task runs under the name it is given.
 */
class ThreadManager private constructor() {

    private val pool: ExecutorService = Executors.newCachedThreadPool()

    fun execute(runnable: Runnable, name: String) {
        pool.execute {
            val thread = Thread.currentThread()
            val poolName = thread.name
            thread.name = name
            try {
                runnable.run()
            } finally {
                thread.name = poolName
            }
        }
    }

    companion object {
        private val instance = ThreadManager()

        @JvmStatic
        fun getInstance(): ThreadManager = instance
    }
}
