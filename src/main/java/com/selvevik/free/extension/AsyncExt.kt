/*
 * Runs a task's run() on a background thread via Anko doAsync, then passes its result, possibly
 * null, to callback() on the UI thread.
 */
package com.selvevik.free.extension

import java.util.concurrent.Future
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AsyncExt {
    interface IBackgroundTask<T>{
        fun run():T?
        fun callback(data:T?)
    }

    companion object {
        /**
         * Java callers see this method as execute.
         */
        @JvmName("execute")
        fun doBackground(task:IBackgroundTask<Any>): Future<Unit> = doAsync {
            val result = task.run()
            uiThread {
                task.callback(result)
            }
        }
    }
}
