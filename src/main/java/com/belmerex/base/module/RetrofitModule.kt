package com.belmerex.base.module

import com.belmerex.podfreeca.component.server.response.BaseRes
import com.belmerex.podfreeca.component.server.response.ErrorRes
import retrofit2.Call

/**
 * Enqueues the call asynchronously. Success needs an HTTP 2xx and also a body code of 200.
 */
fun <T : BaseRes, O> Call<T>.on(
    process: (T) -> (O),
    onSuccess: ((O) -> Unit)? = null,
    onError: ((ErrorRes?, Throwable?) -> Unit)? = null,
    condition: (() -> Boolean)? = null
) {
    enqueue(
        SingleCallback(
            condition, process,
            onSuccess, onError
        )
    )
}

/**
 * Like on(), but success depends on the HTTP status alone and the body type is unconstrained.
 */
fun <T, O> Call<T>.onList(
    process: ((T) -> O)? = null,
    onSuccess: ((O) -> Unit)? = null,
    onError: ((ErrorRes?, Throwable?) -> Unit)? = null,
    condition: (() -> Boolean)? = null
) {
    enqueue(
        ListCallback(
            condition, process,
            onSuccess, onError
        )
    )
}

/**
 * Java forms of on() and onList(): Java passes every argument, then a mask and a marker that are
 * ignored, since each optional argument it leaves out is passed as null, its default.
 */
fun <T : BaseRes, O> on(
    call: Call<T>, process: (T) -> (O), onSuccess: ((O) -> Unit)?,
    onError: ((ErrorRes?, Throwable?) -> Unit)?, condition: (() -> Boolean)?, mask: Int, marker: Any?
) = call.on(process, onSuccess, onError, condition)

fun <T, O> onList(
    call: Call<T>, process: ((T) -> O)?, onSuccess: ((O) -> Unit)?,
    onError: ((ErrorRes?, Throwable?) -> Unit)?, condition: (() -> Boolean)?, mask: Int, marker: Any?
) = call.onList(process, onSuccess, onError, condition)
