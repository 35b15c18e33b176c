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
