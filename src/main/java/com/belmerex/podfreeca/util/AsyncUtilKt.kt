/*
 * Runs lambdas in new coroutine scopes, either on the main thread after an optional delay or on
 * the default background pool.
 */
@file:JvmName("AsyncUtilKt")

package com.belmerex.podfreeca.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun postMainDelay(
        work: () -> Unit,
        delayMillis: Long = 0L,
        condition: (() -> Boolean)? = null) {
    CoroutineScope(Dispatchers.Main).launch {
        delay(delayMillis)
        // A null condition means the work always runs; otherwise the condition is checked only
        // after the delay has passed.
        if (condition == null)
            work()
        else
            if (condition())
                work()
    }
}

fun workInBack(work: () -> Unit) {
    CoroutineScope(Dispatchers.Default).launch {
        work()
    }
}
