// Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk25.coroutines.onClick): the suspending
// handler is started on the main thread for each click.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun View.onClick(handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        handler.startCoroutine(v, Continuation(EmptyCoroutineContext) { result -> result.getOrThrow() })
    }
}
